/*
 * Base implementation of APDCostMethods that holds the APDCost it serves. Coverage, owning
 * coverable and jurisdiction all return null here, so a subclass overrides whichever of them it
 * can derive. The resolver passed in, or one that loads entity.APDCost for the one-argument
 * constructor, is stored for getIntrinsicType, which uses it to parameterize the runtime type.
 */
package gw.apd.financials;

import entity.APDCost;
import entity.Coverable;
import entity.Coverage;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClassObject;

import manifold.internal.runtime.Bootstrap;

import typekey.Jurisdiction;

public class GenericAPDCostMethodsImpl<T extends APDCost> implements APDCostMethods, IGosuClassObject {

  
static {
	Bootstrap.init();
}

/**
 * Protected so that subclasses read the cost directly, as APDCostMethodsImpl does for its
 * jurisdiction.
 */
protected APDCost _owner;

final LazyTypeResolver typeParam;

public GenericAPDCostMethodsImpl( LazyTypeResolver param, APDCost thiz ) {
	 super(   ) ;
	 
	typeParam = param ;

	 _owner = thiz ;
} 

public GenericAPDCostMethodsImpl( APDCost thiz ) {
	this( new LazyTypeResolver( GenericAPDCostMethodsImpl::loadApdCostType ), thiz );
}

	
public APDCost getCost(){
	return _owner;
}
	

public Coverage getCoverage(){
	return null;
}


public Coverable getOwningCoverable(){
	return null;
}


public Jurisdiction getJurisdiction(){
	return null;
}


public IType getIntrinsicType () { 
  return GosuRuntimeMethods.getType( this ).getParameterizedType( typeParam.get() ) ; 
}


private static IType loadApdCostType()
{
	return TypeSystem.getByFullName( "entity.APDCost", "_default_" ) ;
}


}
