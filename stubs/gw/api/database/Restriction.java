// Stand-in for the platform: the conditions of a query on the beans of one entity type, tested in
// memory against the store.
package gw.api.database;

import entity.KeyableBean;

import gw.entity.TypeKey;
import gw.lang.reflect.IPropertyInfo;
import gw.lang.reflect.TypeSystem;
import gw.pl.persistence.core.Bean;
import gw.pl.persistence.core.BeanStore;
import gw.pl.persistence.core.Key;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

public class Restriction<T> implements IQueryBuilder<T> {
  protected final Class<?> _entityClass;
  private final boolean _or;
  private final List<Predicate<Object>> _conditions = new ArrayList<>();
  protected boolean _findRetired;

  protected Restriction(Class<?> entityClass, boolean or) {
    _entityClass = entityClass;
    _or = or;
  }

  /** True when the bean meets the conditions: all of them, or for an or-group any of them. */
  public boolean matches(Object bean) {
    if (_conditions.isEmpty()) {
      return true;
    }
    for (Predicate<Object> c : _conditions) {
      if (c.test(bean) == _or) {
        return _or;
      }
    }
    return !_or;
  }

  /** The stored beans of this restriction's entity type that meet its conditions. */
  public List<Object> matching() {
    List<Object> result = new ArrayList<>();
    // Each call scans every stored bean of this entity type in memory, unlike the platform, which
    // runs the query as SQL in the database. The reverse join, the two-property join and
    // subselects call this for every bean they test, so each nested table costs one full scan per
    // outer bean.
    for (Object bean : BeanStore.all(_entityClass)) {
      if ((_findRetired || !((KeyableBean) bean).isRetired()) && matches(bean)) {
        result.add(bean);
      }
    }
    return result;
  }

  protected void addCondition(Predicate<Object> condition) {
    _conditions.add(condition);
  }

  /** The form a value is compared in: a bean by its id. */
  public static Object normalize(Object value) {
    return value instanceof Bean ? ((Bean) value).getID() : value;
  }

  static Object resolve(Object value) {
    return value instanceof Key ? BeanStore.get((Key) value) : value;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  static int compareValues(Object a, Object b) {
    if (a instanceof Number && b instanceof Number) {
      return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
    }
    if (a instanceof TypeKey && b instanceof TypeKey) {
      return ((TypeKey) a).compareTo((TypeKey) b);
    }
    return ((Comparable) a).compareTo(b);
  }

  static boolean valuesEqual(Object a, Object b) {
    a = normalize(a);
    b = normalize(b);
    if (a instanceof Number && b instanceof Number) {
      return compareValues(a, b) == 0;
    }
    return Objects.equals(a, b);
  }

  static boolean test(Object actual, Relop op, Object expected) {
    switch (op) {
      case Equals:
        return valuesEqual(actual, expected);
      case NotEquals:
        return !valuesEqual(actual, expected);
      default:
        if (actual == null || expected == null) {
          return false;
        }
        int c = compareValues(normalize(actual), normalize(expected));
        return op == Relop.LessThan ? c < 0
            : op == Relop.LessThanOrEquals ? c <= 0
            : op == Relop.GreaterThan ? c > 0 : c >= 0;
    }
  }

  protected IPropertyInfo property(String name) {
    IPropertyInfo prop = TypeSystem.get(_entityClass).getTypeInfo().getProperty(name);
    if (prop == null) {
      throw new IllegalArgumentException("No property " + name + " on " + _entityClass.getSimpleName());
    }
    return prop;
  }

  private static Set<Object> normalizedSet(Collection<?> values) {
    Set<Object> set = new HashSet<>();
    for (Object v : values) {
      Object n = normalize(v);
      set.add(n instanceof Number ? new BigDecimal(n.toString()).stripTrailingZeros() : n);
    }
    return set;
  }

  private static boolean in(Set<Object> set, Object value) {
    Object n = normalize(value);
    return set.contains(n instanceof Number ? new BigDecimal(n.toString()).stripTrailingZeros() : n);
  }

  @Override
  public Restriction<T> compare(IPropertyInfo prop, Relop op, Object value) {
    addCondition(bean -> test(prop.getAccessor().getValue(bean), op, value));
    return this;
  }

  @Override
  public Restriction<T> compare(String propName, Relop op, Object value) {
    return compare(property(propName), op, value);
  }

  @Override
  public Restriction<T> compareIn(IPropertyInfo prop, Collection<?> values) {
    Set<Object> set = normalizedSet(values);
    addCondition(bean -> in(set, prop.getAccessor().getValue(bean)));
    return this;
  }

  @Override
  public Restriction<T> compareIn(IPropertyInfo prop, Object[] values) {
    return compareIn(prop, Arrays.asList(values));
  }

  @Override
  public Restriction<T> compareNotIn(IPropertyInfo prop, Collection<?> values) {
    Set<Object> set = normalizedSet(values);
    addCondition(bean -> !in(set, prop.getAccessor().getValue(bean)));
    return this;
  }

  @Override
  public Restriction<T> compareNotIn(IPropertyInfo prop, Object[] values) {
    return compareNotIn(prop, Arrays.asList(values));
  }

  @Override
  public Restriction<T> or(BooleanExpression<T> expression) {
    Restriction<T> group = new Restriction<>(_entityClass, true);
    expression.execute(group);
    addCondition(group::matches);
    return this;
  }

  @Override
  public Restriction<T> and(BooleanExpression<T> expression) {
    Restriction<T> group = new Restriction<>(_entityClass, false);
    expression.execute(group);
    addCondition(group::matches);
    return this;
  }

  /**
   * Joins along a link: from this table's beans to the beans they point at, or, for a link of
   * another entity that points at this one, from this table's beans to the beans pointing at them.
   */
  @Override
  public <E> Table<E> join(IPropertyInfo link) {
    Class<?> owner = link.getOwnersType().getBackingClass();
    if (owner.isAssignableFrom(_entityClass) || _entityClass.isAssignableFrom(owner)) {
      Table<E> target = new Table<>(link.getFeatureType().getBackingClass());
      addCondition(bean -> {
        Object linked = resolve(link.getAccessor().getValue(bean));
        return linked != null && target.matches(linked);
      });
      return target;
    }
    Table<E> source = new Table<>(owner);
    addCondition(bean -> {
      Key id = ((Bean) bean).getID();
      for (Object other : source.matching()) {
        if (id.equals(normalize(link.getAccessor().getValue(other)))) {
          return true;
        }
      }
      return false;
    });
    return source;
  }

  /** Keeps the beans whose property is (or is not) among the other property's values on the beans of the returned table. */
  @Override
  public <E> Table<E> subselect(IPropertyInfo prop, InOperation op, IPropertyInfo otherProp) {
    Table<E> other = new Table<>(otherProp.getOwnersType().getBackingClass());
    addSubselect(prop, op, other, otherProp);
    return other;
  }

  @Override
  public Restriction<T> subselect(IPropertyInfo prop, InOperation op, IQueryBuilder<?> subQuery, IPropertyInfo subProp) {
    addSubselect(prop, op, (Restriction<?>) subQuery, subProp);
    return this;
  }

  private void addSubselect(IPropertyInfo prop, InOperation op, Restriction<?> other, IPropertyInfo otherProp) {
    addCondition(bean -> {
      Object value = prop.getAccessor().getValue(bean);
      if (value == null) {
        return false;
      }
      List<Object> values = new ArrayList<>();
      for (Object o : other.matching()) {
        values.add(otherProp.getAccessor().getValue(o));
      }
      return in(normalizedSet(values), value) == (op == InOperation.CompareIn);
    });
  }

  /** Compares the property with another column of the same row (or of an outer query's row). */
  public Restriction<T> compare(IPropertyInfo prop, Relop op, IPropertyInfo column) {
    addCondition(bean -> test(prop.getAccessor().getValue(bean), op, column == null ? null : column.getAccessor().getValue(bean)));
    return this;
  }

  /** Joins to the beans of the other property's entity whose other property equals this row's property. */
  public <E> Table<E> join(IPropertyInfo prop, IPropertyInfo otherProp) {
    Table<E> other = new Table<>(otherProp.getOwnersType().getBackingClass());
    addCondition(bean -> {
      Object value = normalize(prop.getAccessor().getValue(bean));
      for (Object o : other.matching()) {
        if (value != null && value.equals(normalize(otherProp.getAccessor().getValue(o)))) {
          return true;
        }
      }
      return false;
    });
    return other;
  }
}
