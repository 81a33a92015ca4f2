// Stand-in for the platform: the schema tool's table names. A base entity's table takes the base
// prefix pc_, an extension entity's the extension prefix pcx_, unless the overrides name the
// entity for the other prefix. The overrides are the application's plugin (plugins.properties).
package com.elnovio.pl.system.database.schema;

import com.elnovio.pl.system.dependency.PLDependencies;

public final class TableNames {
  private final TablePrefixOverrides _overrides = PLDependencies.getPluginConfig().getPlugin(TablePrefixOverrides.class);

  public String getTableName(String entityName, boolean extensionEntity) {
    boolean extensionPrefix = extensionEntity
        ? !_overrides.entitiesWithBasePrefix().contains(entityName)
        : _overrides.entitiesWithExtensionPrefix().contains(entityName);
    return (extensionPrefix ? "pcx_" : "pc_") + entityName.toLowerCase();
  }
}
