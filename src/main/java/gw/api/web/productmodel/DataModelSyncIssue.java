package gw.api.web.productmodel;

import entity.EffDated;

import gw.api.productedition.field.SyncableField;

/**
 * Representation of a Product Model sync issue
 */
public abstract class DataModelSyncIssue extends ProductModelSyncIssue {
  /**
   * An issue tied to one syncable field on an effective-dated owner. _owner is the same bean the
   * superclass reads for its display name and slice date, and subclasses reload it before fixing.
   */
  protected final SyncableField _syncableField;
  protected EffDated _owner;

  public DataModelSyncIssue(EffDated owner, SyncableField syncableField) {
    super(owner);
    _syncableField = syncableField;
    _owner = owner;
  }

  /**
   * @return a human readable name of the product property (for instance Description)
   */
  public String propertyName() {
    return _syncableField.getName();
  }

  /**
   * @return a human readable description of the product property (for instance Description)
   */
  public String propertyDescription() {
    return _syncableField.getDescription();
  }
}
