/*
 * Binds a BigDecimal property like the Decimal field and differs only in reporting its kind as
 * MONEY.
 */
package gw.api.productedition.field;

import gw.lang.reflect.IPropertyInfo;

import java.math.BigDecimal;

public class MoneySyncableField extends BaseSyncableField<BigDecimal>{

  public MoneySyncableField(IPropertyInfo propertyInfo, String label) {
    super(propertyInfo, label);
  }

  @Override
  public SyncableFieldType getType() {
    return SyncableFieldType.MONEY;
  }
}
