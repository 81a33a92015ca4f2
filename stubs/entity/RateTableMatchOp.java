// Stand-in for the platform: generated entity RateTableMatchOp.
package entity;

/**
 * Match op kept by field name under a definition; sortedParams sorts a new list copied from
 * getParams by SortOrder.
 */
public class RateTableMatchOp extends KeyableBean {
  public static final gw.entity.EntityTypeRef<RateTableMatchOp> TYPE = new gw.entity.EntityTypeRef<>(RateTableMatchOp.class);

  public static final gw.entity.PropertyRef DEFINITION_PROP = new gw.entity.PropertyRef(RateTableMatchOp.class, "Definition");

  public RateTableMatchOp() {
    super();
  }

  public RateTableMatchOp(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public RateTableMatchOp(KeyableBean owner) {
    super(owner);
  }

  public RateTableDefinition getDefinition() {
    return (RateTableDefinition) getFieldValue("Definition");
  }

  public void setDefinition(RateTableDefinition value) {
    setFieldValue("Definition", value);
  }

  public String getMatchOpName() {
    return (String) getFieldValue("MatchOpName");
  }

  public void setMatchOpName(String value) {
    setFieldValue("MatchOpName", value);
  }

  public Integer getSortOrder() {
    return (Integer) getFieldValue("SortOrder");
  }

  public void setSortOrder(Integer value) {
    setFieldValue("SortOrder", value);
  }

  public RateTableColumn[] getParams() {
    return getArray(RateTableColumn.class, "MatchOp");
  }

  /** The parameter columns in their sort order. */
  public java.util.List<RateTableColumn> sortedParams() {
    java.util.List<RateTableColumn> params = new java.util.ArrayList<>(java.util.Arrays.asList(getParams()));
    params.sort(java.util.Comparator.comparing(RateTableColumn::getSortOrder));
    return params;
  }
}
