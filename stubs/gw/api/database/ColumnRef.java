// Stand-in for the platform: a column of the row a query is testing, read when compared.
package gw.api.database;

import java.util.function.Supplier;

public class ColumnRef {
  private final Supplier<Object> _value;

  public ColumnRef(Supplier<Object> value) {
    _value = value;
  }

  public Object getValue() {
    return _value.get();
  }
}
