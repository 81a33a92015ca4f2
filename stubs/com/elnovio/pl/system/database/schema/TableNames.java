// Stand-in for the platform: the schema tool's table names. A base entity's table takes the base
// prefix pc_, an extension entity's the extension prefix pcx_, unless the overrides name the
// entity for the other prefix.
package com.elnovio.pl.system.database.schema;

public final class TableNames {
  private final TablePrefixOverrides _overrides;

  public TableNames(TablePrefixOverrides overrides) {
    _overrides = overrides;
  }

  public String getTableName(String entityName, boolean extensionEntity) {
    boolean extensionPrefix = extensionEntity
        ? !_overrides.entitiesWithBasePrefix().contains(entityName)
        : _overrides.entitiesWithExtensionPrefix().contains(entityName);
    return (extensionPrefix ? "pcx_" : "pc_") + entityName.toLowerCase();
  }
}
