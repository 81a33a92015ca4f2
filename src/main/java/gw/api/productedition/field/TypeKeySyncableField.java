/*
 * T is bounded by TypeKey, so this one class serves any typekey property, and each such property
 * reports TYPEKEY.
 */
package gw.api.productedition.field;

import gw.entity.TypeKey;
import gw.lang.reflect.IPropertyInfo;

public class TypeKeySyncableField<T extends TypeKey> extends BaseSyncableField<T> {
  public TypeKeySyncableField(IPropertyInfo propertyInfo, String label) {
    super(propertyInfo, label);
  }

  @Override
  public SyncableFieldType getType() {
    return SyncableFieldType.TYPEKEY;
  }
}
