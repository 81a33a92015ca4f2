// Stand-in for the platform: generated entity AutoNumberSequence.
package entity;

public class AutoNumberSequence extends KeyableBean {
  public static final gw.entity.EntityTypeRef<AutoNumberSequence> TYPE = new gw.entity.EntityTypeRef<>(AutoNumberSequence.class);

  public AutoNumberSequence() {
    super();
  }

  public AutoNumberSequence(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public AutoNumberSequence(KeyableBean owner) {
    super(owner);
  }

  private int _last;

  /** Gives the bean the number after the highest one the beans already have. */
  public void number(KeyableBean bean, KeyableBean[] beans, gw.entity.IColumnPropertyInfo column) {
    int max = _last;
    for (KeyableBean b : beans) {
      Object n = b.getFieldValue(column.getName());
      max = Math.max(max, n == null ? 0 : (Integer) n);
    }
    bean.setFieldValue(column.getName(), _last = max + 1);
  }

  /** Numbers the beans 1, 2, ... in the order of their present numbers. */
  public void renumber(KeyableBean[] beans, gw.entity.IColumnPropertyInfo column) {
    KeyableBean[] sorted = beans.clone();
    java.util.Arrays.sort(sorted, java.util.Comparator.comparing((KeyableBean b) -> (Integer) b.getFieldValue(column.getName()), java.util.Comparator.nullsLast(java.util.Comparator.naturalOrder())));
    _last = 0;
    for (KeyableBean b : sorted) {
      b.setFieldValue(column.getName(), ++_last);
    }
  }

  /** Numbers the new beans after the highest number in use. */
  public void renumberNewBeans(KeyableBean[] beans, gw.entity.IColumnPropertyInfo column) {
    for (KeyableBean b : beans) {
      if (b.isNew()) {
        number(b, beans, column);
      }
    }
  }

  public void reset() {
    _last = 0;
  }

  /** Fixes the numbers in use: later numbers are not below them. */
  public void bind(KeyableBean[] beans, gw.entity.IColumnPropertyInfo column) {
    for (KeyableBean b : beans) {
      Object n = b.getFieldValue(column.getName());
      _last = Math.max(_last, n == null ? 0 : (Integer) n);
    }
  }

  public AutoNumberSequence clone(gw.pl.persistence.core.Bundle bundle) {
    AutoNumberSequence copy = new AutoNumberSequence(bundle);
    copy._last = _last;
    return copy;
  }
}
