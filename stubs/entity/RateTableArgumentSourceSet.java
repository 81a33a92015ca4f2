// Stand-in for the platform: generated entity RateTableArgumentSourceSet.
package entity;

/**
 * Keeps a code and its owning rate table definition by field name.
 */
public class RateTableArgumentSourceSet extends KeyableBean {
  public static final gw.entity.EntityTypeRef<RateTableArgumentSourceSet> TYPE = new gw.entity.EntityTypeRef<>(RateTableArgumentSourceSet.class);

  public RateTableArgumentSourceSet() {
    super();
  }

  public RateTableArgumentSourceSet(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public RateTableArgumentSourceSet(KeyableBean owner) {
    super(owner);
  }

  public RateTableDefinition getRateTableDefinition() {
    return (RateTableDefinition) getFieldValue("RateTableDefinition");
  }

  public void setRateTableDefinition(RateTableDefinition value) {
    setFieldValue("RateTableDefinition", value);
  }

  public String getCode() {
    return (String) getFieldValue("Code");
  }

  public void setCode(String value) {
    setFieldValue("Code", value);
  }
}
