// Stand-in for the platform: generated entity FrozenSet.
package entity;

/**
 * Its name field also gives its display name.
 */
public class FrozenSet extends KeyableBean {
  public static final gw.entity.EntityTypeRef<FrozenSet> TYPE = new gw.entity.EntityTypeRef<>(FrozenSet.class);

  public FrozenSet() {
    super();
  }

  public FrozenSet(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public FrozenSet(KeyableBean owner) {
    super(owner);
  }

  public String getName() {
    return (String) getFieldValue("Name");
  }

  public void setName(String value) {
    setFieldValue("Name", value);
  }
}
