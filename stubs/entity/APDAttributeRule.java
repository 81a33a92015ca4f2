// Stand-in for the platform: generated entity APDAttributeRule.
package entity;

public class APDAttributeRule extends APDRule {
  public static final gw.entity.EntityTypeRef<APDAttributeRule> TYPE = new gw.entity.EntityTypeRef<>(APDAttributeRule.class);

  public APDAttributeRule() {
    super();
  }

  public APDAttributeRule(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDAttributeRule(KeyableBean owner) {
    super(owner);
  }

  public APDAttribute getAttribute() {
    return (APDAttribute) getFieldValue("Attribute");
  }

  public void setAttribute(APDAttribute value) {
    setFieldValue("Attribute", value);
  }
}
