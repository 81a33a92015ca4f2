// Stand-in for the platform: generated entity APDCoveragePeril.
package entity;

public class APDCoveragePeril extends KeyableBean {
  public static final gw.entity.EntityTypeRef<APDCoveragePeril> TYPE = new gw.entity.EntityTypeRef<>(APDCoveragePeril.class);

  public APDCoveragePeril() {
    super();
  }

  public APDCoveragePeril(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDCoveragePeril(KeyableBean owner) {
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
