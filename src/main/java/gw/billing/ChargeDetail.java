/*
 * Accumulates amounts for one charge group: a running total of billing amounts plus a breakdown of
 * the same amounts keyed by the sorted itemize criteria of each transaction's cost. A collector
 * creates one instance per group and calls addAmount once per transaction. The getters then read
 * the total and the breakdown entries.
 */
package gw.billing;

import entity.Transaction;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.enhancements.CoreListOfComparablesEnhancement;
import gw.lang.reflect.IType;
import gw.lang.reflect.SimpleTypeLazyTypeResolver;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.pl.currency.MonetaryAmount;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import manifold.internal.runtime.Bootstrap;

import org.apache.commons.collections4.keyvalue.MultiKey;

import typekey.ChargePattern;

public class ChargeDetail implements IGosuClassObject
{
  /**
   * Stays null until the first addAmount call, so a detail with no transactions reports a null
   * total.
   */
  MonetaryAmount totalAmount;
  ChargePattern chargePattern;
  String chargeGroup;
  Date writtenDate;

  /**
   * Each key is the sorted criteria of one cost, so costs with the same criteria share a single
   * running amount.
   */
  HashMap<MultiKey<ItemizeCriterion>, MonetaryAmount> chargeBreakdown;
  ItemizeForBillingLookup itemizeForBillingLookup;

  static {
    Bootstrap.init();
  }

  public ChargeDetail(ChargePattern aChargePattern, String aChargeGroup, Date aWrittenDate, ItemizeForBillingLookup lookup) {
    chargeBreakdown = new HashMap<MultiKey<ItemizeCriterion>, MonetaryAmount>();
    chargePattern = aChargePattern;
    chargeGroup = aChargeGroup;
    writtenDate = aWrittenDate;
    itemizeForBillingLookup = lookup;
  }

  public MonetaryAmount getTotalAmount() {
    return totalAmount;
  }

  public ChargePattern getChargePattern() {
    return chargePattern;
  }

  public String getChargeGroup() {
    return chargeGroup;
  }

  public Date getWrittenDate() {
    return writtenDate;
  }

  public void addAmount(Transaction transaction) {
    MonetaryAmount amount = transaction == null ? null : transaction.getAmountBilling();
    // The first amount becomes the total outright and each later amount is added to it; a null
    // transaction contributes a null amount.
    totalAmount = (totalAmount == null) ? amount : totalAmount.add(amount);
    // The breakdown is filled only when a lookup was supplied; without one, getCriterias stays
    // empty while the total still grows.
    if (itemizeForBillingLookup != null) {
      // the breakdown key is the sorted set of itemize criteria of the transaction's cost
      List itemizeCriteria = itemizeForBillingLookup.getItemizeCriteria(transaction == null ? null : transaction.getCost());
      // Sorting makes the key independent of criterion order: criteria returned as [B, A] and as
      // [A, B] both become MultiKey(A, B).
      List sortedCriteria = CoreListOfComparablesEnhancement.sort(itemizeCriteria);
      SimpleTypeLazyTypeResolver resolver = new SimpleTypeLazyTypeResolver("gw.billing.ItemizeCriterion", "_default_");
      MultiKey<ItemizeCriterion> key = new MultiKey<>((ItemizeCriterion[]) CoreIterableEnhancement.toTypedArray(sortedCriteria, resolver));
      // An existing key has the new amount added to its stored sum; a new key starts with this
      // amount alone.
      if (chargeBreakdown.containsKey(key)) {
        chargeBreakdown.put(key, chargeBreakdown.get(key).add(amount));
      } else {
        chargeBreakdown.put(key, amount);
      }
    }
  }

  public Set<MultiKey<ItemizeCriterion>> getCriterias() {
    // Returns the HashMap's key-set view, so it reflects later addAmount calls.
    return chargeBreakdown.keySet();
  }

  public MonetaryAmount getCriteriaAmount(MultiKey<ItemizeCriterion> criteriaKey) {
    return chargeBreakdown.get(criteriaKey);
  }

  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType( this );
  }
}
