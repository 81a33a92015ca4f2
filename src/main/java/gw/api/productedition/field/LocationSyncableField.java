/*
 * Binds a property holding a PolicyLocation entity to the shared syncable field behaviour and
 * reports its kind as LOCATION.
 */
package gw.api.productedition.field;

import entity.PolicyLocation;

import gw.lang.reflect.IPropertyInfo;

public class LocationSyncableField extends BaseSyncableField<PolicyLocation>{
  public LocationSyncableField(IPropertyInfo propertyInfo, String label) {
    super(propertyInfo, label);
  }

  @Override
  public SyncableFieldType getType() {
    return SyncableFieldType.LOCATION;
  }
}
