// Stand-in for the platform: generated entity FormPattern.
package entity;

/**
 * Holds only a code, read and written by name.
 */
public class FormPattern extends KeyableBean {
  public static final gw.entity.EntityTypeRef<FormPattern> TYPE = new gw.entity.EntityTypeRef<>(FormPattern.class);

  public FormPattern() {
    super();
  }

  public FormPattern(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public FormPattern(KeyableBean owner) {
    super(owner);
  }

  public String getCode() {
    return (String) getFieldValue("Code");
  }

  public void setCode(String value) {
    setFieldValue("Code", value);
  }
}
