// Stand-in for the platform: generated entity APDFunctionOperand.
package entity;

public class APDFunctionOperand extends KeyableBean {
  public static final gw.entity.EntityTypeRef<APDFunctionOperand> TYPE = new gw.entity.EntityTypeRef<>(APDFunctionOperand.class);

  public APDFunctionOperand() {
    super();
  }

  public APDFunctionOperand(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDFunctionOperand(KeyableBean owner) {
    super(owner);
  }

  public typekey.APDFunctionType getFunctionType() {
    return (typekey.APDFunctionType) getFieldValue("FunctionType");
  }

  public void setFunctionType(typekey.APDFunctionType value) {
    setFieldValue("FunctionType", value);
  }

  public APDReference[] getFunctionArguments() {
    return getArray(APDReference.class, "FunctionOperand");
  }

  public void addToFunctionArguments(APDReference element) {
    addToArray("FunctionOperand", element);
  }

  public void removeFromFunctionArguments(APDReference element) {
    removeFromArray(element);
  }

  /** Replaces the arguments: the old ones are removed, the new ones added. */
  public void setFunctionArguments(APDReference[] value) {
    for (APDReference r : getFunctionArguments()) {
      removeFromFunctionArguments(r);
    }
    for (APDReference r : value == null ? new APDReference[0] : value) {
      addToFunctionArguments(r);
    }
  }
}
