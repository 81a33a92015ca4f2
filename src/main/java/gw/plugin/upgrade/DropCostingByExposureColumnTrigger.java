/*
 * Before-upgrade trigger that drops the CostingByExposure column from the pcx_apdcostdefinition
 * table, but only when both the table and the column exist. Each of the three outcomes writes its
 * own info line to the database-upgrade log. The applicable minor version is given by the caller
 * and handed to the superclass.
 */
package gw.plugin.upgrade;

import com.elnovio.pl.system.logging.PLLoggerCategory;

import gw.api.database.upgrade.before.BeforeUpgradeVersionTrigger;
import gw.api.database.upgrade.before.IBeforeUpgradeColumn;
import gw.api.database.upgrade.before.IBeforeUpgradeTable;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.IGosuClassObject;

import manifold.internal.runtime.Bootstrap;

public class DropCostingByExposureColumnTrigger extends BeforeUpgradeVersionTrigger implements IGosuClassObject {

    static {
        Bootstrap.init();
    }

    public DropCostingByExposureColumnTrigger( int minorVersionWhenTriggerIsApplicable ) {
        super( minorVersionWhenTriggerIsApplicable );
    }

    @Override
    public void execute() {
        // Checks the table first and then the column, so a schema lacking either one logs a skip
        // instead of attempting a drop.
        IBeforeUpgradeTable table = getTable( "pcx_apdcostdefinition" );
        if (table.exists()) {
            IBeforeUpgradeColumn column = table.getColumn( "CostingByExposure" );
            if (column.exists()) {
                column.drop();
                // Logged after the drop, so the message appears only once the drop call has
                // returned.
                PLLoggerCategory.SERVER_DATABASE_UPGRADE.info("Removing CostingByExposure column on pcx_apdcostdefinition table");
            } else {
                PLLoggerCategory.SERVER_DATABASE_UPGRADE.info("Skipping version trigger - CostingByExposure column does not exist");
            }
        } else {
            PLLoggerCategory.SERVER_DATABASE_UPGRADE.info("Skipping version trigger - pcx_apdcostdefinition table does not exist");
        }

    }

    @Override
    public boolean hasVersionCheck() {
        return false;
    }

    @Override
    public String getDescription() {
        return "Drop CostingByExposure column on APDCostDefinition table";
    }

    @Override
    public IType getIntrinsicType() {
        return GosuRuntimeMethods.getType(this);
    }
}
