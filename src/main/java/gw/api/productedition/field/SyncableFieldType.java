/*
 * Lists the kinds of syncable field. toString returns the stored display name, such as DateTime,
 * rather than the constant name DATETIME.
 */
package gw.api.productedition.field;

public enum SyncableFieldType {
  BOOLEAN("Boolean"),
  INTEGER("Integer"),
  DECIMAL("Decimal"),
  MONEY("Money"),
  TEXT("Text"),
  DATETIME("DateTime"),
  TYPEKEY("TypeKey"),
  LOCATION("Location"),
  PARTY("Party");

  private String typeName;

  SyncableFieldType(String typeName) {
    this.typeName = typeName;
  }

  @Override
  public String toString() {
    return typeName;
  }
}
