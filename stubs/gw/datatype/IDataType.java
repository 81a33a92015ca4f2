// Stand-in for the platform: the data type of a column.
package gw.datatype;

public interface IDataType {
  IConstrainedDataType asConstrainedDataType();

  default String getName() {
    return null;
  }
}
