/*
 * A before-upgrade trigger that passes the minor version it applies from to its base class. It
 * reports that it has no version check and describes itself as populating the condition and code
 * value columns.
 */
package gw.plugin.upgrade;

import gw.api.database.upgrade.before.BeforeUpgradeVersionTrigger;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.IGosuClassObject;

import manifold.internal.runtime.Bootstrap;

public class PopulateConditionAndCodeValueColumnsTrigger extends BeforeUpgradeVersionTrigger implements IGosuClassObject {

    static {
        Bootstrap.init();
    }

    public PopulateConditionAndCodeValueColumnsTrigger( int minorVersionWhenTriggerIsApplicable ) {
        super( minorVersionWhenTriggerIsApplicable );
    }

    @Override
    public void execute() {
        // Its name states no change that can be worked out here (see README).
    }

    /**
     * Returning false tells the base class this trigger performs no version check of its own.
     */
    @Override
    public boolean hasVersionCheck() {
        return false;
    }

    @Override
    public String getDescription() {
        return "Populate Condition and CodeValue columns";
    }

    @Override
    public IType getIntrinsicType() {
        return GosuRuntimeMethods.getType(this);
    }
}
