// Stand-in for the platform: the data type of a column.
package gw.datatype;

import gw.lang.reflect.IPropertyInfo;

public interface IDataType {
  String getName();

  IConstrainedDataType asConstrainedDataType();

  interface IConstrainedDataType {
    /** Digits after the decimal point of the property's values; null when the data type gives none. */
    Integer getScale(Object ctx, IPropertyInfo property);
  }
}
