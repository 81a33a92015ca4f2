// Stand-in for the platform: a change to the database made before the schema upgrade, run when
// the database's version is below the trigger's minor version.
package gw.api.database.upgrade.before;

import com.elnovio.pl.system.database.upgrade.BeforeUpgradeTable;
import com.elnovio.pl.system.database.upgrade.TypeKeyUpgradeHelper;

import gw.api.datamodel.upgrade.IDatamodelChange;

public abstract class BeforeUpgradeVersionTrigger implements IDatamodelChange<BeforeUpgradeVersionTrigger> {
  private final int _minorVersion;

  protected BeforeUpgradeVersionTrigger(int minorVersionWhenTriggerIsApplicable) {
    _minorVersion = minorVersionWhenTriggerIsApplicable;
  }

  public int getApplicableMinorVersion() {
    return _minorVersion;
  }

  public abstract void execute();

  public abstract String getDescription();

  public abstract boolean hasVersionCheck();

  /** The check run before any trigger when hasVersionCheck() holds. */
  public BeforeUpgradeVersionCheck createVersionCheck() {
    return null;
  }

  @Override
  public BeforeUpgradeVersionTrigger getDatamodelChange() {
    return this;
  }

  protected IBeforeUpgradeTable getTable(String name) {
    return new BeforeUpgradeTable(name);
  }

  protected Integer getTypeKeyID(String typeList, String code) {
    return TypeKeyUpgradeHelper.getTypeKeyID(typeList, code);
  }
}
