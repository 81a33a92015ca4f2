// Stand-in for the platform: the manager of the availability lookup tables.
package com.elnovio.pc.system.lookuptables;

public class AvailabilityLookupTableManager extends com.elnovio.pl.system.dependency.StartableService {
  /** The tables are read when the manager starts, so it must run before they can be verified. */
  public void verify() {
    if (!isStarted()) {
      throw new IllegalStateException("The availability lookup tables are verified before they are loaded");
    }
  }

  private final java.util.Map<String, LookupTable> _tables = new java.util.concurrent.ConcurrentHashMap<>();

  /** Called by the loader for each table it reads. */
  public void addLookupTable(LookupTable table) {
    _tables.put(table.getName(), table);
  }

  public LookupTable getLookupTable(String name) {
    return name == null ? null : _tables.get(name);
  }

  /** The rows of the named table that apply to the root on the date. */
  public com.elnovio.pc.domain.lookups.AvailabilityContext getLookupContext(String tableName, Object root, java.util.Date date) {
    LookupTable table = getLookupTable(tableName);
    if (table == null) {
      throw new IllegalArgumentException("No availability lookup table named " + tableName);
    }
    return new com.elnovio.pc.domain.lookups.AvailabilityContext(table, root, date);
  }

  /** The names, in order, of the tables of the lookup type whose root type takes the covered type. */
  public java.util.List<String> getCompatibleLookupTableNames(gw.entity.IEntityType lookupType, gw.entity.IEntityType coveredType) {
    return _tables.values().stream()
        .filter(t -> t.getLookupIntrinsicType().equals(lookupType) && t.getRootType().isAssignableFrom(coveredType))
        .map(LookupTable::getName).sorted().toList();
  }
}
