// Stand-in for the platform: finds the data type of a column: the ColumnType on its getter, else the
// one its Java type maps to. Lengths come from datatype-lengths.properties ("Entity.Property=length").
package gw.datatype;

import gw.entity.TypeKey;
import gw.lang.reflect.IPropertyInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

public class DataTypes {
  private static final Map<Class<?>, String> BY_CLASS = Map.of(String.class, "varchar", Boolean.class, "bit", boolean.class, "bit",
      Date.class, "datetime", BigDecimal.class, "decimal", Integer.class, "integer", int.class, "integer", Long.class, "longint");
  private static final Properties LENGTHS = new Properties();

  static {
    try (InputStream in = DataTypes.class.getResourceAsStream("/datatype-lengths.properties")) {
      if (in != null) {
        LENGTHS.load(in);
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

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

  private record DataType(String getName, Integer scale) implements IConstrainedDataType {
    @Override
    public IConstrainedDataType asConstrainedDataType() {
      return this;
    }

    @Override
    public Integer getPrecision(Object owner, Object property) {
      return null;
    }

    @Override
    public Integer getScale(Object owner, Object property) {
      return scale;
    }

    /** The column length, looked up on the property's type and then on its supertypes; null if it has none. */
    @Override
    public Integer getLength(Object owner, Object property) {
      IPropertyInfo p = (IPropertyInfo) property;
      for (Class<?> c = p.getOwnersType().getBackingClass(); c != null; c = c.getSuperclass()) {
        String length = LENGTHS.getProperty(c.getSimpleName() + "." + p.getName());
        if (length != null) {
          return Integer.valueOf(length.trim());
        }
      }
      return null;
    }
  }
}
