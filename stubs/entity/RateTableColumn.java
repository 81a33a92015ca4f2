// Stand-in for the platform: generated entity RateTableColumn.
package entity;

/**
 * Column kept by field name; RateTableDefinition.getFactors and RateTableMatchOp.getParams find it
 * through its TableDefinition and MatchOp links.
 */
public class RateTableColumn extends KeyableBean {
  public static final gw.entity.EntityTypeRef<RateTableColumn> TYPE = new gw.entity.EntityTypeRef<>(RateTableColumn.class);

  public static final gw.entity.PropertyRef TABLEDEFINITION_PROP = new gw.entity.PropertyRef(RateTableColumn.class, "TableDefinition");

  public static final gw.entity.PropertyRef MATCHOP_PROP = new gw.entity.PropertyRef(RateTableColumn.class, "MatchOp");

  public RateTableColumn() {
    super();
  }

  public RateTableColumn(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public RateTableColumn(KeyableBean owner) {
    super(owner);
  }

  public RateTableDefinition getTableDefinition() {
    return (RateTableDefinition) getFieldValue("TableDefinition");
  }

  public void setTableDefinition(RateTableDefinition value) {
    setFieldValue("TableDefinition", value);
  }

  public RateTableMatchOp getMatchOp() {
    return (RateTableMatchOp) getFieldValue("MatchOp");
  }

  public void setMatchOp(RateTableMatchOp value) {
    setFieldValue("MatchOp", value);
  }

  public String getColumnName() {
    return (String) getFieldValue("ColumnName");
  }

  public void setColumnName(String value) {
    setFieldValue("ColumnName", value);
  }

  public String getPhysicalColumnName() {
    return (String) getFieldValue("PhysicalColumnName");
  }

  public void setPhysicalColumnName(String value) {
    setFieldValue("PhysicalColumnName", value);
  }

  public Integer getSortOrder() {
    return (Integer) getFieldValue("SortOrder");
  }

  public void setSortOrder(Integer value) {
    setFieldValue("SortOrder", value);
  }
}
