// Stand-in for the platform: generated entity RateBook.
package entity;

/**
 * Keeps its properties by field name; rate tables and calc routines come back as arrays linked
 * through their RateBook field.
 */
public class RateBook extends KeyableBean {
  public static final gw.entity.EntityTypeRef<RateBook> TYPE = new gw.entity.EntityTypeRef<>(RateBook.class);

  public RateBook() {
    super();
  }

  public RateBook(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public RateBook(KeyableBean owner) {
    super(owner);
  }

  public static final gw.entity.PropertyRef ID_PROP = new gw.entity.PropertyRef(RateBook.class, "ID");

  public static final gw.entity.PropertyRef STATUS_PROP = new gw.entity.PropertyRef(RateBook.class, "Status");

  public typekey.RateBookStatus getStatus() {
    return (typekey.RateBookStatus) getFieldValue("Status");
  }

  public void setStatus(typekey.RateBookStatus value) {
    setFieldValue("Status", value);
  }

  public String getPolicyLine() {
    return (String) getFieldValue("PolicyLine");
  }

  public void setPolicyLine(String value) {
    setFieldValue("PolicyLine", value);
  }

  public String getBookCode() {
    return (String) getFieldValue("BookCode");
  }

  public void setBookCode(String value) {
    setFieldValue("BookCode", value);
  }

  public Integer getBookEdition() {
    return (Integer) getFieldValue("BookEdition");
  }

  public RateTable[] getRateTables() {
    return getArray(RateTable.class, "RateBook");
  }

  public RateBookCalcRoutine[] getCalcRoutines() {
    return getArray(RateBookCalcRoutine.class, "RateBook");
  }
}
