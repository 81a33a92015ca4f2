/*
 * Binds a Boolean-typed property to the shared syncable field behaviour and reports its kind as
 * BOOLEAN.
 */
package gw.api.productedition.field;

import gw.lang.reflect.IPropertyInfo;

public class BooleanSyncableField extends BaseSyncableField<Boolean>{
  public BooleanSyncableField(IPropertyInfo propertyInfo, String label) {
    super(propertyInfo, label);
  }

  @Override
  public SyncableFieldType getType() {
    return SyncableFieldType.BOOLEAN;
  }
}
