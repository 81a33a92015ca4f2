// Stand-in for the platform: generated entity RateTableRow.
package entity;

/**
 * One rate table row keeping two string cells, four number cells and two factor cells by field
 * name, as String and BigDecimal.
 */
public class RateTableRow extends KeyableBean {
  public static final gw.entity.EntityTypeRef<RateTableRow> TYPE = new gw.entity.EntityTypeRef<>(RateTableRow.class);

  public RateTableRow() {
    super();
  }

  public RateTableRow(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public RateTableRow(KeyableBean owner) {
    super(owner);
  }

  public RateTable getRateTable() {
    return (RateTable) getFieldValue("RateTable");
  }

  public void setRateTable(RateTable value) {
    setFieldValue("RateTable", value);
  }

  public String getStr1() {
    return (String) getFieldValue("Str1");
  }

  public void setStr1(String value) {
    setFieldValue("Str1", value);
  }

  public String getStr2() {
    return (String) getFieldValue("Str2");
  }

  public void setStr2(String value) {
    setFieldValue("Str2", value);
  }

  public java.math.BigDecimal getNum1() {
    return (java.math.BigDecimal) getFieldValue("Num1");
  }

  public void setNum1(java.math.BigDecimal value) {
    setFieldValue("Num1", value);
  }

  public java.math.BigDecimal getNum2() {
    return (java.math.BigDecimal) getFieldValue("Num2");
  }

  public void setNum2(java.math.BigDecimal value) {
    setFieldValue("Num2", value);
  }

  public java.math.BigDecimal getNum3() {
    return (java.math.BigDecimal) getFieldValue("Num3");
  }

  public void setNum3(java.math.BigDecimal value) {
    setFieldValue("Num3", value);
  }

  public java.math.BigDecimal getFactor1() {
    return (java.math.BigDecimal) getFieldValue("Factor1");
  }

  public void setFactor1(java.math.BigDecimal value) {
    setFieldValue("Factor1", value);
  }

  public java.math.BigDecimal getFactor2() {
    return (java.math.BigDecimal) getFieldValue("Factor2");
  }

  public void setFactor2(java.math.BigDecimal value) {
    setFieldValue("Factor2", value);
  }

  public java.math.BigDecimal getNum4() {
    return (java.math.BigDecimal) getFieldValue("Num4");
  }

  public void setNum4(java.math.BigDecimal value) {
    setFieldValue("Num4", value);
  }
}
