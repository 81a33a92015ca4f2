// Stand-in for the platform: SQL functions for before-upgrade statements.
package com.elnovio.pl.system.database.upgrade;

import gw.api.database.upgrade.before.BeforeUpgradeColumnRef;

public final class BeforeUpgradeDBFunctionMaker {
  private BeforeUpgradeDBFunctionMaker() {
  }

  public static BeforeUpgradeColumnRef Count(String what) {
    return new BeforeUpgradeColumnRef("COUNT(" + what + ")");
  }
}
