/*
 * Declares the cost accessors for coverage, owning coverable and jurisdiction that APD cost-method
 * classes supply; initializing the begin$ constant runs Bootstrap.init when the interface is first
 * initialized.
 */
package gw.apd.financials;

import entity.Coverable;
import entity.Coverage;

import gw.lang.reflect.gs.IGosuClassObject;

import manifold.internal.runtime.Bootstrap;

import typekey.Jurisdiction;

public interface APDCostMethods extends IGosuClassObject {

  
static boolean begin$() {
	Bootstrap.init();
	
	return true;
}

boolean begin$ = begin$();

Coverage getCoverage() ;

Coverable getOwningCoverable() ;

Jurisdiction getJurisdiction() ;

}
