/*
 * Binds an Integer-typed property to the shared syncable field behaviour and reports its kind as
 * INTEGER.
 */
package gw.api.productedition.field;

import gw.lang.reflect.IPropertyInfo;

public class IntegerSyncableField extends BaseSyncableField<Integer>{
  public IntegerSyncableField(IPropertyInfo propertyInfo, String label) {
    super(propertyInfo, label);
  }

  @Override
  public SyncableFieldType getType() {
    return SyncableFieldType.INTEGER;
  }
}
