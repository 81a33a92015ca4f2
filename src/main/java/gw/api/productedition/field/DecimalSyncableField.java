/*
 * Binds a BigDecimal property to the shared field behaviour and reports DECIMAL; the Money field
 * uses the same value type.
 */
package gw.api.productedition.field;

import gw.lang.reflect.IPropertyInfo;

import java.math.BigDecimal;

public class DecimalSyncableField extends BaseSyncableField<BigDecimal> {
  public DecimalSyncableField(IPropertyInfo propertyInfo, String label) {
    super(propertyInfo, label);
  }

  @Override
  public SyncableFieldType getType() {
    return SyncableFieldType.DECIMAL;
  }
}
