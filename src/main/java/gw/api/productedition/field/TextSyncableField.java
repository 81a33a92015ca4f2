/*
 * Binds a String-typed property to the shared syncable field behaviour and reports its kind as
 * TEXT.
 */
package gw.api.productedition.field;

import gw.lang.reflect.IPropertyInfo;

public class TextSyncableField extends BaseSyncableField<String>{
  public TextSyncableField(IPropertyInfo propertyInfo, String label) {
    super(propertyInfo, label);
  }

  @Override
  public SyncableFieldType getType() {
    return SyncableFieldType.TEXT;
  }
}
