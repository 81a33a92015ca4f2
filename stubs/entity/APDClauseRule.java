// Stand-in for the platform: generated entity APDClauseRule.
package entity;

public class APDClauseRule extends APDRule {
  public static final gw.entity.EntityTypeRef<APDClauseRule> TYPE = new gw.entity.EntityTypeRef<>(APDClauseRule.class);

  public APDClauseRule() {
    super();
  }

  public APDClauseRule(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDClauseRule(KeyableBean owner) {
    super(owner);
  }

  public APDClause getClause() {
    return (APDClause) getFieldValue("Clause");
  }

  public void setClause(APDClause value) {
    setFieldValue("Clause", value);
  }
}
