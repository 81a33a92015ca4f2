// Stand-in for the platform: generated entity Transaction.
package entity;

/**
 * Keeps amount and dates by field name; getCost prefers a TransactionAdapter implementation's cost
 * over the Cost field, which setCost writes.
 */
public abstract class Transaction extends KeyableBean {
  public static final gw.entity.EntityTypeRef<Transaction> TYPE = new gw.entity.EntityTypeRef<>(Transaction.class);

  public Transaction() {
    super();
  }

  public Transaction(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public Transaction(KeyableBean owner) {
    super(owner);
  }

  public gw.pl.currency.MonetaryAmount getAmountBilling() {
    return (gw.pl.currency.MonetaryAmount) getFieldValue("AmountBilling");
  }

  public void setAmountBilling(gw.pl.currency.MonetaryAmount value) {
    setFieldValue("AmountBilling", value);
  }

  public java.util.Date getWrittenDate() {
    return (java.util.Date) getFieldValue("WrittenDate");
  }

  public void setWrittenDate(java.util.Date value) {
    setFieldValue("WrittenDate", value);
  }

  public java.util.Date getEffDate() {
    return (java.util.Date) getFieldValue("EffDate");
  }

  public void setEffDate(java.util.Date value) {
    setFieldValue("EffDate", value);
  }

  public java.util.Date getExpDate() {
    return (java.util.Date) getFieldValue("ExpDate");
  }

  public void setExpDate(java.util.Date value) {
    setFieldValue("ExpDate", value);
  }

  /** The cost, through the transaction adapter of the entity where it has one. */
  public Cost getCost() {
    Object adapter = com.elnovio.pl.persistence.code.EntityInternalAccess.getImplementation(this, "gw.api.domain.financials.TransactionAdapter");
    return adapter != null ? ((gw.api.domain.financials.TransactionAdapter) adapter).getCost() : (Cost) getFieldValue("Cost");
  }

  public void setCost(Cost value) {
    setFieldValue("Cost", value);
  }
}
