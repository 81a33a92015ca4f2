// Stand-in for the platform: marks a datamodel change as one that needs no change to archived
// documents.
package gw.api.database.upgrade;

import gw.api.datamodel.upgrade.IDatamodelChange;

public final class DatamodelChangeWithoutArchivedDocumentChange<T> implements IDatamodelChange<T> {
  private final T _change;

  private DatamodelChangeWithoutArchivedDocumentChange(T change) {
    _change = change;
  }

  public static <T> DatamodelChangeWithoutArchivedDocumentChange<T> make(T change) {
    return new DatamodelChangeWithoutArchivedDocumentChange<>(change);
  }

  @Override
  public T getDatamodelChange() {
    return _change;
  }
}
