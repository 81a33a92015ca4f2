// Stand-in for the platform: a select, update or delete on a table of the database being
// upgraded, built as SQL with the values as parameters. A joined table is one of these too: its
// conditions go to the statement of the table it was joined to (its root).
package com.elnovio.pl.system.database.upgrade;

import gw.api.database.InOperation;
import gw.api.database.Relop;
import gw.api.database.upgrade.before.BeforeUpgradeColumnRef;
import gw.api.database.upgrade.before.IBeforeUpgradeColumn;
import gw.api.database.upgrade.before.IBeforeUpgradeDeleteBuilder;
import gw.api.database.upgrade.before.IBeforeUpgradeQueryableTable;
import gw.api.database.upgrade.before.IBeforeUpgradeRestriction;
import gw.api.database.upgrade.before.IBeforeUpgradeSelectBuilder;
import gw.api.database.upgrade.before.IBeforeUpgradeTable;
import gw.api.database.upgrade.before.IBeforeUpgradeUpdateBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class BeforeUpgradeQuery implements IBeforeUpgradeSelectBuilder, IBeforeUpgradeUpdateBuilder, IBeforeUpgradeDeleteBuilder {
  static final int SELECT = 0, UPDATE = 1, DELETE = 2;
  private static final AtomicInteger ALIASES = new AtomicInteger();

  /** Renders a piece of SQL, adding its parameters in order. */
  private interface Sql {
    String render(List<Object> params);
  }

  private final String _table;
  private final String _alias = "t" + ALIASES.incrementAndGet();
  private final BeforeUpgradeQuery _root;
  private final int _kind;
  private final List<String> _from = new ArrayList<>();
  private final List<String> _joins = new ArrayList<>();
  private final Group _where;
  private final List<Sql> _sets = new ArrayList<>();
  private final List<String> _groupBy = new ArrayList<>();
  private final Group _having = new Group(" AND ", new ArrayList<>());
  private boolean _log;

  BeforeUpgradeQuery(String table, BeforeUpgradeQuery root, int kind) {
    _table = table;
    _root = root == null ? this : root;
    _kind = kind;
    _where = new Group(" AND ", root == null ? new ArrayList<>() : root._where._parts);
    _root._from.add(table + " " + _alias);
  }

  String col(Object column) {
    if (column instanceof BeforeUpgradeColumnRef) {
      return ((BeforeUpgradeColumnRef) column).getSql();
    }
    return _alias + "." + (column instanceof IBeforeUpgradeColumn ? ((IBeforeUpgradeColumn) column).getName() : (String) column);
  }

  @Override
  public BeforeUpgradeColumnRef getColumnRef(Object column) {
    return new BeforeUpgradeColumnRef(col(column));
  }

  @Override
  public BeforeUpgradeQuery compare(Object column, Relop op, Object value) {
    _where.compare(column, op, value);
    return this;
  }

  @Override
  public BeforeUpgradeQuery compareIn(Object column, Collection<?> values) {
    _where.compareIn(column, values);
    return this;
  }

  @Override
  public BeforeUpgradeQuery compareIn(Object column, Object[] values) {
    _where.compareIn(column, values);
    return this;
  }

  @Override
  public BeforeUpgradeQuery and(Consumer<IBeforeUpgradeRestriction> block) {
    _where.and(block);
    return this;
  }

  @Override
  public BeforeUpgradeQuery or(Consumer<IBeforeUpgradeRestriction> block) {
    _where.or(block);
    return this;
  }

  @Override
  public IBeforeUpgradeQueryableTable join(Object column, IBeforeUpgradeTable other) {
    return join(column, other, "ID");
  }

  @Override
  public IBeforeUpgradeQueryableTable join(Object column, IBeforeUpgradeTable other, Object otherColumn) {
    BeforeUpgradeQuery joined = new BeforeUpgradeQuery(other.getName(), _root, SELECT);
    _root._joins.add(col(column) + " = " + joined.col(otherColumn));
    return joined;
  }

  @Override
  public IBeforeUpgradeQueryableTable subselect(Object column, InOperation op, IBeforeUpgradeQueryableTable subQuery, Object subColumn) {
    BeforeUpgradeQuery sub = (BeforeUpgradeQuery) subQuery;
    _where._parts.add(p -> col(column) + (op == InOperation.CompareIn ? " IN (" : " NOT IN (") + sub._root.select(sub.col(subColumn), p) + ")");
    return this;
  }

  @Override
  public BeforeUpgradeQuery groupBy(Object... columns) {
    Arrays.stream(columns).forEach(c -> _groupBy.add(col(c)));
    return this;
  }

  @Override
  public IBeforeUpgradeRestriction having() {
    return _having;
  }

  @Override
  public BeforeUpgradeQuery withLogSQL(boolean log) {
    _log = log;
    return this;
  }

  @Override
  public boolean rowFound() {
    List<Object> params = new ArrayList<>();
    return !UpgradeDatabase.query(select("1", params), params, _log).isEmpty();
  }

  @Override
  public List<Object[]> read(Object... columns) {
    List<Object> params = new ArrayList<>();
    String cols = Arrays.stream(columns).map(this::col).collect(Collectors.joining(", "));
    return UpgradeDatabase.query(select(cols, params), params, _log);
  }

  @Override
  public BeforeUpgradeQuery set(Object column, Object value) {
    _sets.add(p -> name(column) + " = " + value(value, p));
    return this;
  }

  @Override
  public BeforeUpgradeQuery set(Object column, IBeforeUpgradeQueryableTable subQuery, Object subColumn) {
    BeforeUpgradeQuery sub = (BeforeUpgradeQuery) subQuery;
    _sets.add(p -> name(column) + " = (" + sub._root.select(sub.col(subColumn), p) + ")");
    return this;
  }

  /** Runs the update or delete; returns the number of rows changed. */
  @Override
  public int execute() {
    if (_kind == SELECT) {
      throw new IllegalStateException("A select is read, not executed");
    }
    List<Object> params = new ArrayList<>();
    String sql = _kind == UPDATE
        ? "UPDATE " + _table + " " + _alias + " SET " + _sets.stream().map(s -> s.render(params)).collect(Collectors.joining(", "))
        : "DELETE FROM " + _table + " " + _alias;
    // Joined tables go in a subquery correlated with the row changed.
    sql += " WHERE " + (_from.size() == 1 ? conditions(params)
        : "EXISTS (SELECT 1 FROM " + String.join(", ", _from.subList(1, _from.size())) + " WHERE " + conditions(params) + ")");
    return UpgradeDatabase.update(sql, params, _log);
  }

  private String select(String columns, List<Object> params) {
    String sql = "SELECT " + columns + " FROM " + String.join(", ", _from) + " WHERE " + conditions(params);
    if (!_groupBy.isEmpty()) {
      sql += " GROUP BY " + String.join(", ", _groupBy) + " HAVING " + _having.render(params);
    }
    return sql;
  }

  private String conditions(List<Object> params) {
    List<String> all = new ArrayList<>(_joins);
    all.add(_where.render(params));
    return String.join(" AND ", all);
  }

  private static String sql(Relop op) {
    return switch (op) {
      case Equals -> " = ";
      case NotEquals -> " <> ";
      case LessThan -> " < ";
      case LessThanOrEquals -> " <= ";
      case GreaterThan -> " > ";
      case GreaterThanOrEquals -> " >= ";
    };
  }

  private static String name(Object column) {
    return column instanceof IBeforeUpgradeColumn ? ((IBeforeUpgradeColumn) column).getName() : (String) column;
  }

  private static String value(Object value, List<Object> params) {
    if (value instanceof BeforeUpgradeColumnRef) {
      return ((BeforeUpgradeColumnRef) value).getSql();
    }
    params.add(value);
    return "?";
  }

  /** Conditions joined by AND or OR; column names are of the table it belongs to. */
  private class Group implements IBeforeUpgradeRestriction {
    private final String _joiner;
    private final List<Sql> _parts;

    Group(String joiner, List<Sql> parts) {
      _joiner = joiner;
      _parts = parts;
    }

    String render(List<Object> params) {
      return _parts.isEmpty() ? "TRUE" : "(" + _parts.stream().map(s -> s.render(params)).collect(Collectors.joining(_joiner)) + ")";
    }

    @Override
    public IBeforeUpgradeRestriction compare(Object column, Relop op, Object value) {
      if (value == null) {
        _parts.add(p -> col(column) + (op == Relop.Equals ? " IS NULL" : " IS NOT NULL"));
      } else {
        _parts.add(p -> col(column) + sql(op) + value(value, p));
      }
      return this;
    }

    @Override
    public IBeforeUpgradeRestriction compareIn(Object column, Collection<?> values) {
      _parts.add(p -> col(column) + " IN (" + values.stream().map(v -> value(v, p)).collect(Collectors.joining(", ")) + ")");
      return this;
    }

    @Override
    public IBeforeUpgradeRestriction compareIn(Object column, Object[] values) {
      return compareIn(column, Arrays.asList(values));
    }

    @Override
    public IBeforeUpgradeRestriction and(Consumer<IBeforeUpgradeRestriction> block) {
      return group(" AND ", block);
    }

    @Override
    public IBeforeUpgradeRestriction or(Consumer<IBeforeUpgradeRestriction> block) {
      return group(" OR ", block);
    }

    private IBeforeUpgradeRestriction group(String joiner, Consumer<IBeforeUpgradeRestriction> block) {
      Group g = new Group(joiner, new ArrayList<>());
      block.accept(g);
      _parts.add(g::render);
      return this;
    }
  }
}
