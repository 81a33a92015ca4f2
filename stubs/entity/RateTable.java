// Stand-in for the platform: generated entity RateTable.
package entity;

/**
 * Ties a table definition to a rate book, with a Boolean Normalized flag, kept by field name.
 */
public class RateTable extends KeyableBean {
  public static final gw.entity.EntityTypeRef<RateTable> TYPE = new gw.entity.EntityTypeRef<>(RateTable.class);

  public RateTable() {
    super();
  }

  public RateTable(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public RateTable(KeyableBean owner) {
    super(owner);
  }

  public static final gw.entity.PropertyRef ID_PROP = new gw.entity.PropertyRef(RateTable.class, "ID");

  public RateBook getRateBook() {
    return (RateBook) getFieldValue("RateBook");
  }

  public void setRateBook(RateBook value) {
    setFieldValue("RateBook", value);
  }

  public RateTableDefinition getDefinition() {
    return (RateTableDefinition) getFieldValue("Definition");
  }

  public void setDefinition(RateTableDefinition value) {
    setFieldValue("Definition", value);
  }

  public Boolean getNormalized() {
    return (Boolean) getFieldValue("Normalized");
  }

  public void setNormalized(Boolean value) {
    setFieldValue("Normalized", value);
  }
}
