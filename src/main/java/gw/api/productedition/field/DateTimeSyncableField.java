/*
 * Binds a java.util.Date-typed property to the shared syncable field behaviour and reports its
 * kind as DATETIME.
 */
package gw.api.productedition.field;

import gw.lang.reflect.IPropertyInfo;

import java.util.Date;

public class DateTimeSyncableField  extends BaseSyncableField<Date>{
  public DateTimeSyncableField(IPropertyInfo propertyInfo, String label) {
    super(propertyInfo, label);
  }

  @Override
  public SyncableFieldType getType() {
    return SyncableFieldType.DATETIME;
  }
}
