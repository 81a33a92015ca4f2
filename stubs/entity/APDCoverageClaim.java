// Stand-in for the platform: generated entity APDCoverageClaim.
package entity;

public class APDCoverageClaim extends KeyableBean {
  public static final gw.entity.EntityTypeRef<APDCoverageClaim> TYPE = new gw.entity.EntityTypeRef<>(APDCoverageClaim.class);

  public APDCoverageClaim() {
    super();
  }

  public APDCoverageClaim(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDCoverageClaim(KeyableBean owner) {
    super(owner);
  }

  public APDCoverage getCoverage() {
    return (APDCoverage) getFieldValue("Coverage");
  }

  public void setCoverage(APDCoverage value) {
    setFieldValue("Coverage", value);
  }

  public String getName() {
    return (String) getFieldValue("Name");
  }

  public void setName(String value) {
    setFieldValue("Name", value);
  }
}
