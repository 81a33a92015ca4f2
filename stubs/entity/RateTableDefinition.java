// Stand-in for the platform: generated entity RateTableDefinition.
package entity;

/**
 * Reads fields by name and gives match ops and columns as arrays; getSortedMatchOpArray sorts the
 * result of getMatchOps by ascending SortOrder.
 */
public class RateTableDefinition extends KeyableBean {
  public static final gw.entity.EntityTypeRef<RateTableDefinition> TYPE = new gw.entity.EntityTypeRef<>(RateTableDefinition.class);

  public RateTableDefinition() {
    super();
  }

  public RateTableDefinition(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public RateTableDefinition(KeyableBean owner) {
    super(owner);
  }

  public static final gw.entity.PropertyRef ID_PROP = new gw.entity.PropertyRef(RateTableDefinition.class, "ID");

  public String getTableCode() {
    return (String) getFieldValue("TableCode");
  }

  public void setTableCode(String value) {
    setFieldValue("TableCode", value);
  }

  public String getPolicyLine() {
    return (String) getFieldValue("PolicyLine");
  }

  public void setPolicyLine(String value) {
    setFieldValue("PolicyLine", value);
  }

  public String getEntityName() {
    return (String) getFieldValue("EntityName");
  }

  public void setEntityName(String value) {
    setFieldValue("EntityName", value);
  }

  public RateTableMatchOp[] getMatchOps() {
    return getArray(RateTableMatchOp.class, "Definition");
  }

  public RateTableColumn[] getFactors() {
    return getArray(RateTableColumn.class, "TableDefinition");
  }

  /** The match ops in their sort order. */
  public RateTableMatchOp[] getSortedMatchOpArray() {
    RateTableMatchOp[] ops = getMatchOps();
    java.util.Arrays.sort(ops, java.util.Comparator.comparing(RateTableMatchOp::getSortOrder));
    return ops;
  }
}
