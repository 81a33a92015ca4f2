// Stand-in for the platform: an availability lookup table; its rows make product model objects available by state and date.
package com.elnovio.pc.system.lookuptables;

import gw.entity.IEntityType;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import typekey.Jurisdiction;

public class LookupTable {
  private final String _name;
  private final IEntityType _lookupType;
  private final IEntityType _rootType;
  private final LookupTableDimension _stateDimension;
  private final List<Row> _rows = new CopyOnWriteArrayList<>();

  public LookupTable(String name, IEntityType lookupType, IEntityType rootType, LookupTableDimension stateDimension) {
    _name = name;
    _lookupType = lookupType;
    _rootType = rootType;
    _stateDimension = stateDimension;
  }

  public String getName() {
    return _name;
  }

  public IEntityType getLookupIntrinsicType() {
    return _lookupType;
  }

  public IEntityType getRootType() {
    return _rootType;
  }

  /** The dimension that gives a root's states; null when the table has none. */
  public LookupTableDimension getStateDimension() {
    return _stateDimension;
  }

  /** A row: the object of the code is available in the state (any state when null) from start (open when null) until end (excluded; open when null). */
  public void addRow(String code, Jurisdiction state, Date start, Date end) {
    _rows.add(new Row(code, state, start, end));
  }

  /** The root's states by the state dimension; null when the table has none. */
  public Jurisdiction[] getStates(Object root) {
    if (_stateDimension == null) {
      return null;
    }
    Object states = _stateDimension.getValuePathObject(root);
    return states instanceof Jurisdiction[] array ? array : new Jurisdiction[]{(Jurisdiction) states};
  }

  public boolean isAvailable(String code, Jurisdiction[] states, Date date) {
    return _rows.stream().anyMatch(r -> r.code.equals(code)
        && (r.state == null || (states != null && Arrays.asList(states).contains(r.state)))
        && (r.start == null || date == null || !date.before(r.start))
        && (r.end == null || date == null || date.before(r.end)));
  }

  private record Row(String code, Jurisdiction state, Date start, Date end) {
  }
}
