package gw.rating;

import entity.RateTable;
import entity.RateTableColumn;
import entity.RateTableDefinition;
import entity.RateTableMatchOp;
import entity.RateTableRow;

import gw.pl.persistence.core.Bundle;

import java.math.BigDecimal;

/** Rate table definitions, tables and rows made for the rating tests. */
public final class RatingBeans {
  public static RateTableDefinition definition(Bundle b, String code, String line) {
    RateTableDefinition d = new RateTableDefinition(b);
    d.setTableCode(code);
    d.setPolicyLine(line);
    d.setEntityName("RateTableRow");
    return d;
  }

  /** A match op whose parameters are the columns, in that order. */
  public static RateTableMatchOp matchOp(RateTableDefinition d, String name, int sortOrder, String... columns) {
    RateTableMatchOp op = new RateTableMatchOp(d);
    op.setDefinition(d);
    op.setMatchOpName(name);
    op.setSortOrder(sortOrder);
    for (int i = 0; i < columns.length; i++) {
      RateTableColumn c = new RateTableColumn(d);
      c.setMatchOp(op);
      c.setColumnName(columns[i].toLowerCase());
      c.setPhysicalColumnName(columns[i]);
      c.setSortOrder(i);
    }
    return op;
  }

  public static void factor(RateTableDefinition d, String code, String column, int sortOrder) {
    RateTableColumn c = new RateTableColumn(d);
    c.setTableDefinition(d);
    c.setColumnName(code);
    c.setPhysicalColumnName(column);
    c.setSortOrder(sortOrder);
  }

  public static RateTable table(RateTableDefinition d, boolean normalized) {
    RateTable t = new RateTable(d);
    t.setDefinition(d);
    t.setNormalized(normalized);
    return t;
  }

  /** A row of the table with the columns and values given in pairs; numbers are stored as decimals. */
  public static RateTableRow row(RateTable t, Object... columnsAndValues) {
    RateTableRow r = new RateTableRow(t);
    r.setRateTable(t);
    for (int i = 0; i < columnsAndValues.length; i += 2) {
      Object v = columnsAndValues[i + 1];
      r.setFieldValue((String) columnsAndValues[i], v instanceof Number ? new BigDecimal(v.toString()) : v);
    }
    return r;
  }
}
