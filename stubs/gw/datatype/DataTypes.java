// Stand-in for the platform: finds the data type of a column: the ColumnType on its getter, else the one its Java type maps to.
package gw.datatype;

import gw.entity.TypeKey;
import gw.lang.reflect.IPropertyInfo;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

public class DataTypes {
  private static final Map<Class<?>, String> BY_CLASS = Map.of(String.class, "varchar", Boolean.class, "bit", boolean.class, "bit",
      Date.class, "datetime", BigDecimal.class, "decimal", Integer.class, "integer", int.class, "integer", Long.class, "longint");

  public static IDataType get(IPropertyInfo property) {
    Class<?> owner = property.getOwnersType().getBackingClass();
    for (String prefix : new String[]{"get", "is"}) {
      try {
        Method getter = owner.getMethod(prefix + property.getName());
        ColumnType column = getter.getAnnotation(ColumnType.class);
        if (column != null) {
          return named(column.value(), column.scale() < 0 ? null : column.scale());
        }
        Class<?> type = getter.getReturnType();
        return named(TypeKey.class.isAssignableFrom(type) ? "typekey" : BY_CLASS.getOrDefault(type, type.getSimpleName()), null);
      } catch (NoSuchMethodException e) {
        // try the next prefix
      }
    }
    throw new IllegalArgumentException("No column " + property.getName() + " on " + owner.getName());
  }

  public static IDataType named(String name, Integer scale) {
    return new DataType(name, scale);
  }

  private record DataType(String getName, Integer scale) implements IDataType, IDataType.IConstrainedDataType {
    @Override
    public IConstrainedDataType asConstrainedDataType() {
      return this;
    }

    @Override
    public Integer getScale(Object ctx, IPropertyInfo property) {
      return scale;
    }
  }
}
