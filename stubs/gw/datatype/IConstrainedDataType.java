// Stand-in for the platform: a data type with its length or precision and scale; null where the
// type has none.
package gw.datatype;

public interface IConstrainedDataType extends IDataType {
  Integer getPrecision(Object owner, Object property);

  Integer getScale(Object owner, Object property);

  default Integer getLength(Object owner, Object property) {
    return null;
  }
}
