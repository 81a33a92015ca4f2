// Stand-in for the platform: the rows of an availability lookup table that apply to a root bean on a date.
package com.elnovio.pc.domain.lookups;

import com.elnovio.pc.system.lookuptables.LookupTable;

import gw.api.productmodel.ProductModelClass;

import java.util.Date;

public class AvailabilityContext {
  private final LookupTable _table;
  private final Object _root;
  private final Date _date;

  public AvailabilityContext(LookupTable table, Object root, Date date) {
    _table = table;
    _root = root;
    _date = date;
  }

  /** Whether a row of the table makes the object (by its code identifier) available for the root's states on the date. */
  public boolean isAvailable(ProductModelClass object) {
    return _table.isAvailable(object.getCodeIdentifier(), _table.getStates(_root), _date);
  }
}
