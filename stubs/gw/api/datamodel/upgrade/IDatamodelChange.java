// Stand-in for the platform: an entry of an upgrade's trigger list.
package gw.api.datamodel.upgrade;

public interface IDatamodelChange<T> {
  T getDatamodelChange();
}
