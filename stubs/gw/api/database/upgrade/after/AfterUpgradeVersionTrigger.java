// Stand-in for the platform: a change to the database made after the schema upgrade, run when
// the database's version was below the trigger's minor version.
package gw.api.database.upgrade.after;

import com.elnovio.pl.system.database.upgrade.BeforeUpgradeTable;

import gw.api.database.upgrade.before.IBeforeUpgradeTable;
import gw.api.datamodel.upgrade.IDatamodelChange;

public abstract class AfterUpgradeVersionTrigger implements IDatamodelChange<AfterUpgradeVersionTrigger> {
  private final int _minorVersion;

  protected AfterUpgradeVersionTrigger(int minorVersionWhenTriggerIsApplicable) {
    _minorVersion = minorVersionWhenTriggerIsApplicable;
  }

  public int getApplicableMinorVersion() {
    return _minorVersion;
  }

  public abstract void execute();

  public abstract String getDescription();

  @Override
  public AfterUpgradeVersionTrigger getDatamodelChange() {
    return this;
  }

  protected IBeforeUpgradeTable getTable(String name) {
    return new BeforeUpgradeTable(name);
  }
}
