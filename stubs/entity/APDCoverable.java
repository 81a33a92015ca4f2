// Stand-in for the platform: generated entity APDCoverable.
package entity;

public class APDCoverable extends KeyableBean {
  public static final gw.entity.EntityTypeRef<APDCoverable> TYPE = new gw.entity.EntityTypeRef<>(APDCoverable.class);

  public APDCoverable() {
    super();
  }

  public APDCoverable(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDCoverable(KeyableBean owner) {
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

  public String getTypeName() {
    return (String) getFieldValue("TypeName");
  }

  public void setTypeName(String value) {
    setFieldValue("TypeName", value);
  }

  public APDCoverable getParent() {
    return (APDCoverable) getFieldValue("Parent");
  }

  public void setParent(APDCoverable value) {
    setFieldValue("Parent", value);
  }

  public boolean isIsAutoNumbered() {
    return Boolean.TRUE.equals(getFieldValue("IsAutoNumbered"));
  }

  public void setIsAutoNumbered(Boolean value) {
    setFieldValue("IsAutoNumbered", value);
  }

  public typekey.APDRiskLocationType getRiskLocation() {
    return (typekey.APDRiskLocationType) getFieldValue("RiskLocation");
  }

  public APDField[] getFields() {
    return getArray(APDField.class, "Coverable");
  }

  public void addToFields(APDField element) {
    addToArray("Coverable", element);
  }

  public void removeFromFields(APDField element) {
    removeFromArray(element);
  }

  public APDCoreAttribute[] getCoreFields() {
    return getArray(APDCoreAttribute.class, "Coverable");
  }

  public void addToCoreFields(APDCoreAttribute element) {
    addToArray("Coverable", element);
  }

  public APDClause[] getClauses() {
    return getArray(APDClause.class, "Coverable");
  }

  public void addToClauses(APDClause element) {
    addToArray("Coverable", element);
  }

  public void removeFromClauses(APDClause element) {
    removeFromArray(element);
  }

  public APDExposure[] getExposures() {
    return getArray(APDExposure.class, "Coverable");
  }

  public void addToExposures(APDExposure element) {
    addToArray("Coverable", element);
  }

  public APDClauseCategory[] getClauseCategories() {
    return getArray(APDClauseCategory.class, "Coverable");
  }

  public void addToClauseCategories(APDClauseCategory element) {
    addToArray("Coverable", element);
  }

  public APDRiskCostDefinition[] getCostDefinitions() {
    return getArray(APDRiskCostDefinition.class, "Coverable");
  }

  public void addToCostDefinitions(APDRiskCostDefinition element) {
    addToArray("Coverable", element);
  }

  public void removeFromCostDefinitions(APDRiskCostDefinition element) {
    removeFromArray(element);
  }
}
