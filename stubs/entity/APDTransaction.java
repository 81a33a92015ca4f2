// Stand-in for the platform: generated entity APDTransaction.
package entity;

public class APDTransaction extends Transaction {
  public static final gw.entity.EntityTypeRef<APDTransaction> TYPE = new gw.entity.EntityTypeRef<>(APDTransaction.class);

  public APDTransaction() {
    super();
  }

  public APDTransaction(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDTransaction(KeyableBean owner) {
    super(owner);
  }

  public APDCost getAPDCost() {
    return (APDCost) getFieldValue("APDCost");
  }

  public void setAPDCost(APDCost value) {
    setFieldValue("APDCost", value);
  }

  static {
    com.elnovio.pl.persistence.code.EntityInternalAccess.implement(APDTransaction.class, "gw.api.domain.financials.TransactionAdapter", "gw.apd.financials.APDTransactionAdapter");
  }
}
