/*
 * Before the upgrade, deletes each pc_roleprivilege row whose Permission matches the ID of the
 * CreateUWIssue entry in pctl_systempermissiontype, so no role keeps that permission. Nothing is
 * done when pc_roleprivilege is missing.
 */
package com.elnovio.pc.system.database.upgrade.trigger;

import gw.api.database.InOperation;
import gw.api.database.Relop;
import gw.api.database.upgrade.before.BeforeUpgradeVersionTrigger;
import gw.api.database.upgrade.before.IBeforeUpgradeDeleteBuilder;
import gw.api.database.upgrade.before.IBeforeUpgradeSelectBuilder;
import gw.api.database.upgrade.before.IBeforeUpgradeTable;

/**
 * Removes the CreateUWIssue permission from every role.
 */
public class GraniteRemoveCreateUWIssuePermissionUpgradeTrigger extends BeforeUpgradeVersionTrigger {

  public GraniteRemoveCreateUWIssuePermissionUpgradeTrigger(int minorVersionWhenTriggerIsApplicable) {
    super(minorVersionWhenTriggerIsApplicable);
  }

  @Override
  public void execute() {
    IBeforeUpgradeTable rolePrivilege = getTable("pc_roleprivilege");
    if (rolePrivilege.exists()) {
      IBeforeUpgradeSelectBuilder permission = getTable("pctl_systempermissiontype").query();
      permission.compare("TYPECODE", Relop.Equals, "CreateUWIssue");
      IBeforeUpgradeDeleteBuilder delete = rolePrivilege.delete();
      // The permission is matched through a subselect rather than a fixed ID, so whatever ID the
      // typecode row holds is used. If no row has that typecode, the subselect is empty and no
      // privilege is deleted.
      delete.subselect("Permission", InOperation.CompareIn, permission, "ID");
      delete.withLogSQL(true).execute();
    }
  }

  @Override
  public boolean hasVersionCheck() {
    return false;
  }

  @Override
  public String getDescription() {
    return "Removes the CreateUWIssue permission from every role";
  }
}
