// Stand-in for the platform: generated entity APDProductLine.
package entity;

public class APDProductLine extends APDCoverable {
  public static final gw.entity.EntityTypeRef<APDProductLine> TYPE = new gw.entity.EntityTypeRef<>(APDProductLine.class);

  public APDProductLine() {
    super();
  }

  public APDProductLine(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDProductLine(KeyableBean owner) {
    super(owner);
  }

  public String getCodeIdentifier() {
    return (String) getFieldValue("CodeIdentifier");
  }

  public void setCodeIdentifier(String value) {
    setFieldValue("CodeIdentifier", value);
  }

  public String getLinePrefix() {
    return (String) getFieldValue("LinePrefix");
  }

  public void setLinePrefix(String value) {
    setFieldValue("LinePrefix", value);
  }

  public void setHasChildren(Boolean value) {
    setFieldValue("HasChildren", value);
  }

  public typekey.APDCurrencyHandling getCurrencies() {
    return (typekey.APDCurrencyHandling) getFieldValue("Currencies");
  }

  public java.util.Date getDateUpdated() {
    return (java.util.Date) getFieldValue("DateUpdated");
  }

  public void setDateUpdated(java.util.Date value) {
    setFieldValue("DateUpdated", value);
  }

  public APDProductToLine[] getProducts() {
    return getArray(APDProductToLine.class, "ProductLine");
  }

  public void addToProducts(APDProductToLine element) {
    addToArray("ProductLine", element);
  }

  public void removeFromProducts(APDProductToLine element) {
    removeFromArray(element);
  }

  public APDProductLineEdition[] getEditions() {
    return getArray(APDProductLineEdition.class, "ProductLine");
  }

  public void addToEditions(APDProductLineEdition element) {
    addToArray("ProductLine", element);
  }

  /** The sequence the public ids are drawn from; it starts at 0. */
  public Integer getDefinitionSequence() {
    Integer v = (Integer) getFieldValue("DefinitionSequence");
    return v == null ? 0 : v;
  }

  public void setDefinitionSequence(Integer value) {
    setFieldValue("DefinitionSequence", value);
  }
}
