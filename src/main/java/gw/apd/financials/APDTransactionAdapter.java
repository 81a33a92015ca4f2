/*
 * Adapts an APDTransaction to the TransactionAdapter contract by exposing the transaction's APD
 * cost as its Cost; with no wrapped transaction the cost is null.
 */
package gw.apd.financials;

import entity.APDTransaction;
import entity.Cost;

import gw.api.domain.financials.TransactionAdapter;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.IGosuClassObject;

import manifold.internal.runtime.Bootstrap;

public class APDTransactionAdapter implements TransactionAdapter, IGosuClassObject {

  
static {
	Bootstrap.init();
}

APDTransaction _owner;

public APDTransactionAdapter( APDTransaction transaction ) {
	 super(   ) ;
	 
	_owner = transaction ;
}

	
public Cost getCost(){
	APDTransaction transaction = _owner;
	if( transaction == null ) {
		return null;
	}
	return transaction.getAPDCost();
	 
}


/**
 * Unlike the cost-method classes, this returns the runtime type without any type parameter.
 */
public IType getIntrinsicType () { 
  return GosuRuntimeMethods.getType( this ) ; 
}

}
