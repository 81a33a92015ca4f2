// Stand-in for the platform: generated entity APDClause.
package entity;

public abstract class APDClause extends KeyableBean {
  public static final gw.entity.EntityTypeRef<APDClause> TYPE = new gw.entity.EntityTypeRef<>(APDClause.class);

  public APDClause() {
    super();
  }

  public APDClause(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDClause(KeyableBean owner) {
    super(owner);
  }

  public String getName() {
    return (String) getFieldValue("Name");
  }

  public void setName(String value) {
    setFieldValue("Name", value);
  }

  public String getDescription() {
    return (String) getFieldValue("Description");
  }

  public void setDescription(String value) {
    setFieldValue("Description", value);
  }

  public String getCodeIdentifier() {
    return (String) getFieldValue("CodeIdentifier");
  }

  public void setCodeIdentifier(String value) {
    setFieldValue("CodeIdentifier", value);
  }

  public Integer getSequence() {
    return (Integer) getFieldValue("Sequence");
  }

  public void setSequence(Integer value) {
    setFieldValue("Sequence", value);
  }

  public APDCoverable getCoverable() {
    return (APDCoverable) getFieldValue("Coverable");
  }

  public void setCoverable(APDCoverable value) {
    setFieldValue("Coverable", value);
  }

  public APDClauseCategory getClauseCategory() {
    return (APDClauseCategory) getFieldValue("ClauseCategory");
  }

  public void setClauseCategory(APDClauseCategory value) {
    setFieldValue("ClauseCategory", value);
  }

  public APDClause getParentClause() {
    return (APDClause) getFieldValue("ParentClause");
  }

  public void setParentClause(APDClause value) {
    setFieldValue("ParentClause", value);
  }

  public APDScheduledItem getScheduledItem() {
    return (APDScheduledItem) getFieldValue("ScheduledItem");
  }

  public void setScheduledItem(APDScheduledItem value) {
    setFieldValue("ScheduledItem", value);
  }

  public APDTerm[] getTerms() {
    return getArray(APDTerm.class, "Clause");
  }

  public void addToTerms(APDTerm element) {
    addToArray("Clause", element);
  }

  public void removeFromTerms(APDTerm element) {
    removeFromArray(element);
  }

  public APDClauseRule[] getRules() {
    return getArray(APDClauseRule.class, "Clause");
  }

  public void addToRules(APDClauseRule element) {
    addToArray("Clause", element);
  }

  public static final gw.entity.PropertyRef SCHEDULEDITEM_PROP = new gw.entity.PropertyRef(APDClause.class, "ScheduledItem");
}
