// Stand-in for the platform: generated entity APDProductLineEdition.
package entity;

public class APDProductLineEdition extends APDEdition {
  public static final gw.entity.EntityTypeRef<APDProductLineEdition> TYPE = new gw.entity.EntityTypeRef<>(APDProductLineEdition.class);

  public APDProductLineEdition() {
    super();
  }

  public APDProductLineEdition(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDProductLineEdition(KeyableBean owner) {
    super(owner);
  }

  public APDProductLine getProductLine() {
    return (APDProductLine) getFieldValue("ProductLine");
  }

  public void setProductLine(APDProductLine value) {
    setFieldValue("ProductLine", value);
  }
}
