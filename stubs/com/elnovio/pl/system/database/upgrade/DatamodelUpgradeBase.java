// Stand-in for the platform: the upgrade steps of one datamodel major version.
package com.elnovio.pl.system.database.upgrade;

import gw.api.database.upgrade.after.AfterUpgradeVersionTrigger;
import gw.api.database.upgrade.before.BeforeUpgradeVersionTrigger;
import gw.api.datamodel.upgrade.IDatamodelChange;

import java.util.List;

public abstract class DatamodelUpgradeBase {
  private final int _majorVersion;

  protected DatamodelUpgradeBase(int majorVersion) {
    _majorVersion = majorVersion;
  }

  public int getMajorVersion() {
    return _majorVersion;
  }

  public abstract int getAssociatedPlatformMajorVersion();

  public abstract List<? extends IDatamodelChange<? extends BeforeUpgradeVersionTrigger>> getBeforeUpgradeDatamodelChanges();

  public abstract List<? extends IDatamodelChange<? extends AfterUpgradeVersionTrigger>> getAfterUpgradeDatamodelChanges();
}
