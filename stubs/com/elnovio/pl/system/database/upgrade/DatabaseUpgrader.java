// Stand-in for the platform: the database upgrader. It takes an upgrade's before and after lists
// in order, keeps the triggers whose version applies to the database's version, runs every
// version check among them first (any problem refuses the upgrade before a change is made), then
// the before triggers, then the after triggers.
package com.elnovio.pl.system.database.upgrade;

import gw.api.database.upgrade.after.AfterUpgradeVersionTrigger;
import gw.api.database.upgrade.before.BeforeUpgradeVersionCheck;
import gw.api.database.upgrade.before.BeforeUpgradeVersionTrigger;
import gw.api.datamodel.upgrade.CustomerDatamodelUpgrade;
import gw.api.datamodel.upgrade.IDatamodelChange;
import gw.api.system.PLLoggerCategory;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntPredicate;

public final class DatabaseUpgrader {
  private final Connection _connection;

  public DatabaseUpgrader(Connection connection) {
    _connection = connection;
  }

  /** Upgrades a database at datamodel version fromMajor.fromMinor; returns the class names of the steps run. */
  public List<String> upgrade(DatamodelUpgradeBase upgrade, int fromMajor, int fromMinor) {
    int major = upgrade.getMajorVersion();
    PLLoggerCategory.SERVER_DATABASE_UPGRADE.info("Upgrading datamodel {}.{} to major version {} (platform {})",
        fromMajor, fromMinor, major, upgrade.getAssociatedPlatformMajorVersion());
    return run(upgrade.getBeforeUpgradeDatamodelChanges(), upgrade.getAfterUpgradeDatamodelChanges(),
        minor -> fromMajor < major || fromMajor == major && fromMinor < minor);
  }

  /** Runs the customer's steps for a database at customer extension version fromVersion. */
  public List<String> upgrade(CustomerDatamodelUpgrade upgrade, int fromVersion) {
    PLLoggerCategory.SERVER_DATABASE_UPGRADE.info("Upgrading customer extension version {}", fromVersion);
    return run(upgrade.getBeforeUpgradeDatamodelChanges(), upgrade.getAfterUpgradeDatamodelChanges(), minor -> fromVersion < minor);
  }

  private List<String> run(List<? extends IDatamodelChange<? extends BeforeUpgradeVersionTrigger>> before,
                           List<? extends IDatamodelChange<? extends AfterUpgradeVersionTrigger>> after, IntPredicate applies) {
    List<BeforeUpgradeVersionTrigger> triggers = new ArrayList<>();
    for (IDatamodelChange<? extends BeforeUpgradeVersionTrigger> change : before) {
      if (applies.test(change.getDatamodelChange().getApplicableMinorVersion())) {
        triggers.add(change.getDatamodelChange());
      }
    }
    UpgradeDatabase.use(_connection);
    try {
      List<String> problems = new ArrayList<>();
      for (BeforeUpgradeVersionTrigger trigger : triggers) {
        if (trigger.hasVersionCheck()) {
          BeforeUpgradeVersionCheck check = trigger.createVersionCheck();
          PLLoggerCategory.SERVER_DATABASE_UPGRADE.info("Version check: {}", check.getDescription());
          check.verifyUpgradability();
          problems.addAll(check.getVersionCheckProblems());
        }
      }
      if (!problems.isEmpty()) {
        throw new IllegalStateException("The database cannot be upgraded: " + String.join(" ", problems));
      }
      List<String> run = new ArrayList<>();
      for (BeforeUpgradeVersionTrigger trigger : triggers) {
        PLLoggerCategory.SERVER_DATABASE_UPGRADE.info("Before-upgrade trigger {}: {}", trigger.getApplicableMinorVersion(), trigger.getDescription());
        trigger.execute();
        run.add(trigger.getClass().getSimpleName());
      }
      for (IDatamodelChange<? extends AfterUpgradeVersionTrigger> change : after) {
        AfterUpgradeVersionTrigger trigger = change.getDatamodelChange();
        if (applies.test(trigger.getApplicableMinorVersion())) {
          PLLoggerCategory.SERVER_DATABASE_UPGRADE.info("After-upgrade trigger {}: {}", trigger.getApplicableMinorVersion(), trigger.getDescription());
          trigger.execute();
          run.add(trigger.getClass().getSimpleName());
        }
      }
      return run;
    } finally {
      UpgradeDatabase.use(null);
    }
  }
}
