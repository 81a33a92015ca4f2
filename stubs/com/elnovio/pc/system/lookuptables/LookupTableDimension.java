// Stand-in for the platform: a dimension of a lookup table, read from a root bean along a path of properties.
package com.elnovio.pc.system.lookuptables;

import java.lang.reflect.Method;

public class LookupTableDimension {
  private final String _valuePath;

  /** The path is dotted property names, e.g. "Clause.OwningCoverable.CoverableState". */
  public LookupTableDimension(String valuePath) {
    _valuePath = valuePath;
  }

  /** The value at the end of the path; null when a step gives null. */
  public Object getValuePathObject(Object root) {
    Object value = root;
    for (String step : _valuePath.split("\\.")) {
      if (value == null) {
        return null;
      }
      try {
        Method getter = value.getClass().getMethod("get" + step);
        value = getter.invoke(value);
      } catch (ReflectiveOperationException e) {
        throw new IllegalArgumentException("Cannot read " + step + " of " + value + " on the path " + _valuePath, e);
      }
    }
    return value;
  }
}
