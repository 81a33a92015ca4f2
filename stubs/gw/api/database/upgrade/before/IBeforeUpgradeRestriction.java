// Stand-in for the platform: a group of conditions of a before-upgrade statement. A column is a
// name or an IBeforeUpgradeColumn (of the table the call is made on) or a BeforeUpgradeColumnRef;
// a value is a BeforeUpgradeColumnRef or a value passed as a parameter (null: IS [NOT] NULL).
package gw.api.database.upgrade.before;

import gw.api.database.Relop;

import java.util.Collection;
import java.util.function.Consumer;

public interface IBeforeUpgradeRestriction {
  IBeforeUpgradeRestriction compare(Object column, Relop op, Object value);

  IBeforeUpgradeRestriction compareIn(Object column, Collection<?> values);

  IBeforeUpgradeRestriction compareIn(Object column, Object[] values);

  /** A group whose conditions all hold. */
  IBeforeUpgradeRestriction and(Consumer<IBeforeUpgradeRestriction> block);

  /** A group of which one condition holds. */
  IBeforeUpgradeRestriction or(Consumer<IBeforeUpgradeRestriction> block);
}
