// Stand-in for the platform: generated entity APDProduct.
package entity;

public class APDProduct extends KeyableBean {
  public static final gw.entity.EntityTypeRef<APDProduct> TYPE = new gw.entity.EntityTypeRef<>(APDProduct.class);

  public APDProduct() {
    super();
  }

  public APDProduct(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDProduct(KeyableBean owner) {
    super(owner);
  }

  public String getName() {
    return (String) getFieldValue("Name");
  }

  public void setName(String value) {
    setFieldValue("Name", value);
  }

  public String getDescription() {
    return (String) getFieldValue("Description");
  }

  public void setDescription(String value) {
    setFieldValue("Description", value);
  }

  public String getAbbreviation() {
    return (String) getFieldValue("Abbreviation");
  }

  public void setAbbreviation(String value) {
    setFieldValue("Abbreviation", value);
  }

  public String getCodeIdentifier() {
    return (String) getFieldValue("CodeIdentifier");
  }

  public void setCodeIdentifier(String value) {
    setFieldValue("CodeIdentifier", value);
  }

  public String getProductCode() {
    return (String) getFieldValue("ProductCode");
  }

  public void setProductCode(String value) {
    setFieldValue("ProductCode", value);
  }

  public typekey.ProductAccountType getProductAccountType() {
    return (typekey.ProductAccountType) getFieldValue("ProductAccountType");
  }

  public void setProductAccountType(typekey.ProductAccountType value) {
    setFieldValue("ProductAccountType", value);
  }

  public java.util.Date getDateUpdated() {
    return (java.util.Date) getFieldValue("DateUpdated");
  }

  public void setDateUpdated(java.util.Date value) {
    setFieldValue("DateUpdated", value);
  }

  public APDProductToLine[] getProductLines() {
    return getArray(APDProductToLine.class, "Product");
  }

  public void addToProductLines(APDProductToLine element) {
    addToArray("Product", element);
  }

  public void removeFromProductLines(APDProductToLine element) {
    removeFromArray(element);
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
