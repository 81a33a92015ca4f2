/*
 * Binds a property holding a PolicyContactRole entity to the shared syncable field behaviour and
 * reports its kind as PARTY.
 */
package gw.api.productedition.field;

import entity.PolicyContactRole;

import gw.lang.reflect.IPropertyInfo;

public class PartySyncableField extends BaseSyncableField<PolicyContactRole>{
  public PartySyncableField(IPropertyInfo propertyInfo, String label) {
    super(propertyInfo, label);
  }

  @Override
  public SyncableFieldType getType() {
    return SyncableFieldType.PARTY;
  }
}
