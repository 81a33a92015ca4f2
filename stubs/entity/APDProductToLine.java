// Stand-in for the platform: generated entity APDProductToLine.
package entity;

public class APDProductToLine extends KeyableBean {
  public static final gw.entity.EntityTypeRef<APDProductToLine> TYPE = new gw.entity.EntityTypeRef<>(APDProductToLine.class);

  public APDProductToLine() {
    super();
  }

  public APDProductToLine(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDProductToLine(KeyableBean owner) {
    super(owner);
  }

  public APDProduct getProduct() {
    return (APDProduct) getFieldValue("Product");
  }

  public void setProduct(APDProduct value) {
    setFieldValue("Product", value);
  }

  public APDProductLine getProductLine() {
    return (APDProductLine) getFieldValue("ProductLine");
  }

  public void setProductLine(APDProductLine value) {
    setFieldValue("ProductLine", value);
  }
}
