/*
 * Plugs customer schema changes into the datamodel upgrade. It supplies two before-upgrade
 * triggers, each wrapped by DatamodelChangeWithoutArchivedDocumentChange.make, and no
 * after-upgrade changes. The static block runs Bootstrap.init when the class loads.
 */
package gw.plugin.upgrade;

import gw.api.database.upgrade.DatamodelChangeWithoutArchivedDocumentChange;
import gw.api.database.upgrade.after.AfterUpgradeVersionTrigger;
import gw.api.database.upgrade.before.BeforeUpgradeVersionTrigger;
import gw.api.datamodel.upgrade.CustomerDatamodelUpgrade;
import gw.api.datamodel.upgrade.IDatamodelChange;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.IGosuClassObject;

import java.util.ArrayList;
import java.util.List;

import manifold.internal.runtime.Bootstrap;

public class APDDatamodelUpgradePlugin extends CustomerDatamodelUpgrade implements IGosuClassObject {

    static {
      Bootstrap.init();
    }

    /**
     * The triggers are added in a fixed order: the column drop comes before the column population.
     * Both are given CUSTOMER_EXTENSION_VERSION.
     */
    public List<IDatamodelChange<BeforeUpgradeVersionTrigger>> getBeforeUpgradeDatamodelChanges() {
      final List<IDatamodelChange<BeforeUpgradeVersionTrigger>> changes = new ArrayList<IDatamodelChange<BeforeUpgradeVersionTrigger>>();

      changes.add(DatamodelChangeWithoutArchivedDocumentChange.make( new DropCostingByExposureColumnTrigger( CUSTOMER_EXTENSION_VERSION ) ));
      changes.add(DatamodelChangeWithoutArchivedDocumentChange.make( new PopulateConditionAndCodeValueColumnsTrigger( CUSTOMER_EXTENSION_VERSION ) ));
      return changes;
    }

    public List<IDatamodelChange<AfterUpgradeVersionTrigger>> getAfterUpgradeDatamodelChanges() {
      // Returns a new, empty list on each call.
      return new ArrayList<IDatamodelChange<AfterUpgradeVersionTrigger>>();
    }

    @Override
    public IType getIntrinsicType() {
      return GosuRuntimeMethods.getType(this);
    }

  // This constant determines the application minor version to apply the customer database schema changes for
  static final int CUSTOMER_EXTENSION_VERSION = 50;
}
