// Stand-in for the platform: generated entity APDReference.
package entity;

public class APDReference extends KeyableBean {
  public static final gw.entity.EntityTypeRef<APDReference> TYPE = new gw.entity.EntityTypeRef<>(APDReference.class);

  public APDReference() {
    super();
  }

  public APDReference(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDReference(KeyableBean owner) {
    super(owner);
  }

  public APDFunctionOperand getFunctionOperand() {
    return (APDFunctionOperand) getFieldValue("FunctionOperand");
  }

  public void setFunctionOperand(APDFunctionOperand value) {
    setFieldValue("FunctionOperand", value);
  }

  public APDAttribute getAttribute() {
    return (APDAttribute) getFieldValue("Attribute");
  }

  public void setAttribute(APDAttribute value) {
    setFieldValue("Attribute", value);
  }
}
