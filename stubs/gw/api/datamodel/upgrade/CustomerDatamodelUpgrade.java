// Stand-in for the platform: the customer's own upgrade steps, keyed on the customer extension
// version.
package gw.api.datamodel.upgrade;

import gw.api.database.upgrade.after.AfterUpgradeVersionTrigger;
import gw.api.database.upgrade.before.BeforeUpgradeVersionTrigger;

import java.util.List;

public abstract class CustomerDatamodelUpgrade {
  public abstract List<? extends IDatamodelChange<? extends BeforeUpgradeVersionTrigger>> getBeforeUpgradeDatamodelChanges();

  public abstract List<? extends IDatamodelChange<? extends AfterUpgradeVersionTrigger>> getAfterUpgradeDatamodelChanges();
}
