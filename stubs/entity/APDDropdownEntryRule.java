// Stand-in for the platform: generated entity APDDropdownEntryRule.
package entity;

public class APDDropdownEntryRule extends APDAttributeRule {
  public static final gw.entity.EntityTypeRef<APDDropdownEntryRule> TYPE = new gw.entity.EntityTypeRef<>(APDDropdownEntryRule.class);

  public APDDropdownEntryRule() {
    super();
  }

  public APDDropdownEntryRule(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDDropdownEntryRule(KeyableBean owner) {
    super(owner);
  }

  public APDDropdownEntry getDropdownEntry() {
    return (APDDropdownEntry) getFieldValue("DropdownEntry");
  }

  public void setDropdownEntry(APDDropdownEntry value) {
    setFieldValue("DropdownEntry", value);
  }
}
