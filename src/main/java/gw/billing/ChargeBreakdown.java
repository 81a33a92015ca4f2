/*
 * Holds the amount and transactions grouped under one category key of a Charge. It starts from one
 * transaction, and Charge.addAmount adds to both the amount and the list for later matches. The
 * commissionable flag is requested from a plugin lazily, only when getCommissionableValue is
 * called.
 */
package gw.billing;

import entity.Transaction;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.pl.currency.MonetaryAmount;
import gw.plugin.Plugins;
import gw.plugin.billing.IChargeBreakdownCommissionablePlugin;
import gw.util.concurrent.LockingLazyVar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import manifold.internal.runtime.Bootstrap;

public class ChargeBreakdown implements IGosuClassObject {
  MonetaryAmount _amount;
  List <Transaction> _associatedTransactions;
  /**
   * The supplier reads _associatedTransactions when first evaluated, not at construction, so it
   * sees the list as it stands at that first get.
   */
  final LockingLazyVar <Boolean> COMMISSIONABLE;

  static {
    Bootstrap.init();
  }

  public ChargeBreakdown(MonetaryAmount amount, Transaction transaction) {
    COMMISSIONABLE = LockingLazyVar.make(() -> {
      IChargeBreakdownCommissionablePlugin plugin = Plugins.get(IChargeBreakdownCommissionablePlugin.class);
      // If Plugins.get yields null, the commissionable value is null.
      return (plugin == null) ? null : plugin.isCommissionable(_associatedTransactions);
    });
    // This is copied into an ArrayList because singletonList is immutable and
    // addToAssociatedTransactions must append.
    _associatedTransactions = new ArrayList <Transaction>(Collections.singletonList(transaction));
    _amount = amount;
  }

  public MonetaryAmount getAmount() {
    return _amount;
  }

  public List <Transaction> getAssociatedTransactions() {
    return _associatedTransactions;
  }

  public void addToAmount(MonetaryAmount amount) {
    _amount = _amount.add(amount);
  }

  public void addToAssociatedTransactions(Transaction transaction) {
    _associatedTransactions.add(transaction);
  }

  public Boolean getCommissionableValue() {
    return COMMISSIONABLE.get();
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }

}
