/*
 * Specializes the generic APD cost methods so that the jurisdiction is taken from the cost's
 * manual policy line, through its branch, as that branch's base state. Both constructors hand the
 * superclass a resolver that loads entity.APDCost. This class also keeps its own typeParam, which
 * hides the superclass field of the same name. getIntrinsicType parameterizes the runtime type
 * with that field.
 */
package gw.apd.financials;

import entity.APDCost;
import entity.APDManualPolicyLine;
import entity.PolicyPeriod;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClassObject;

import manifold.internal.runtime.Bootstrap;

import typekey.Jurisdiction;

public class APDCostMethodsImpl<T extends APDCost> extends GenericAPDCostMethodsImpl<APDCost> implements IGosuClassObject {

  
static {
	Bootstrap.init();
}

final LazyTypeResolver typeParam;

public APDCostMethodsImpl( LazyTypeResolver param, APDCost thiz ) {
	 // The resolver passed to super ignores param and loads entity.APDCost, while typeParam keeps
	 // param itself, so the superclass and subclass fields may resolve to different types.
	 super( new LazyTypeResolver( ( )->{ return ( loadApdCostTypeWithResolver( param ) );} ) , thiz );
	typeParam = param ;
}

public APDCostMethodsImpl( APDCost thiz ) {
	this( new LazyTypeResolver( APDCostMethodsImpl::loadApdCostType ), thiz );
}


public Jurisdiction getJurisdiction(){
	APDCost owner = super._owner;
	// Each hop is null-guarded, so a missing owner, policy line or branch gives null instead of
	// throwing.
	APDManualPolicyLine line = owner == null ? null : owner.getManualPolicyLine(); 
	PolicyPeriod branch = line == null ? null : line.getBranch(); 
	return branch == null ? null : branch.getBaseState(); 
}
    

public IType getIntrinsicType () { 
  // typeParam is resolved only here, on demand, so the type lookup is deferred until the intrinsic
  // type is asked for.
  return GosuRuntimeMethods.getType( this ).getParameterizedType( typeParam.get() ) ; 
}


private static IType loadApdCostTypeWithResolver( LazyTypeResolver param )
{
	return TypeSystem.getByFullName( "entity.APDCost", "_default_" ) ;
}


private static IType loadApdCostType()
{
	return TypeSystem.getByFullName( "entity.APDCost", "_default_" ) ;
}


}
