// Stand-in for the platform: a column of the row an outer query is testing, read when compared.
package gw.api.database;

import gw.lang.reflect.IPropertyAccessor;
import gw.lang.reflect.IPropertyInfo;
import gw.lang.reflect.IType;

import java.util.function.Supplier;

public class ColumnRef implements IPropertyInfo {
  private final IPropertyInfo _column;
  private final Supplier<Object> _row;

  public ColumnRef(IPropertyInfo column, Supplier<Object> row) {
    _column = column;
    _row = row;
  }

  public String getName() {
    return _column.getName();
  }

  public String getDisplayName() {
    return _column.getDisplayName();
  }

  public IType getOwnersType() {
    return _column.getOwnersType();
  }

  public IType getFeatureType() {
    return _column.getFeatureType();
  }

  /** Reads the column of the outer row, whatever row it is given. */
  public IPropertyAccessor getAccessor() {
    return new IPropertyAccessor() {
      public Object getValue(Object ignored) {
        Object row = _row.get();
        return row == null ? null : _column.getAccessor().getValue(row);
      }

      public void setValue(Object ctx, Object value) {
        throw new UnsupportedOperationException("A column reference is read only");
      }
    };
  }

  public boolean isWritable() {
    return false;
  }
}
