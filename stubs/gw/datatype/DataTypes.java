// Stand-in for the platform: the data types of entity columns (only their length here).
package gw.datatype;

import gw.lang.reflect.IPropertyInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/** Lengths come from the data model file datatype-lengths.properties ("Entity.Property=length"). */
public class DataTypes {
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

  public static DataType get(IPropertyInfo property) {
    return new DataType();
  }

  public static class DataType {
    public DataType asConstrainedDataType() {
      return this;
    }

    /** The column length, looked up on the property's type and then on its supertypes; null if it has none. */
    public Integer getLength(Object context, IPropertyInfo property) {
      for (Class<?> c = property.getOwnersType().getBackingClass(); c != null; c = c.getSuperclass()) {
        String length = LENGTHS.getProperty(c.getSimpleName() + "." + property.getName());
        if (length != null) {
          return Integer.valueOf(length.trim());
        }
      }
      return null;
    }
  }
}
