/*
 * Accumulates billed transactions into one charge, keeping a running total plus a per-category
 * split. Each addAmount call picks a category lookup, sorts the categories it returns for the
 * transaction's cost, and wraps them in a MultiKey. Transactions with the same category set land
 * in one shared ChargeBreakdown. Callers then read the keys from getCategories and pass each key
 * to getBreakdownAmount or getBreakdownCommissionableValue.
 */
package gw.billing;

import entity.Cost;
import entity.PolicyLine;
import entity.Transaction;

import gw.config.CommonServices;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.enhancements.CoreListOfComparablesEnhancement;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.pl.currency.MonetaryAmount;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import manifold.internal.runtime.Bootstrap;

import org.apache.commons.collections4.keyvalue.MultiKey;

import typekey.ChargePattern;

public class Charge implements IGosuClassObject {
  MonetaryAmount totalAmount;
  ChargePattern chargePattern;
  String chargeGroup;
  Date writtenDate;
  ChargeBreakdownCategoryLookup testingLookup;
  /**
   * MultiKey compares its elements in order, so keys are built from sorted categories to make
   * equal category sets map to the same breakdown.
   */
  HashMap <MultiKey <ChargeBreakdownCategory>, ChargeBreakdown> chargeBreakdownMap = new HashMap <> ();
  /**
   * Becomes true on the first addAmount call that finds a lookup and is never reset.
   */
  boolean hasAnyBreakLookups = false;

  static {
    Bootstrap.init();
  }

  public Charge(ChargePattern aChargePattern, String aChargeGroup, Date aWrittenDate, ChargeBreakdownCategoryLookup aTestingLookup) {
    chargePattern = aChargePattern;
    chargeGroup = aChargeGroup;
    writtenDate = aWrittenDate;
    testingLookup = aTestingLookup;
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

  // Element type used when turning the sorted categories into a typed array
  private IType categoryType() {
    return TypeSystem.getByFullName("gw.billing.ChargeBreakdownCategory", "_default_");
  }

  public void addAmount (Transaction transaction) {
    MonetaryAmount amount = (transaction == null) ? null : transaction.getAmountBilling();
    // The first call takes the transaction amount as the total, and later calls add onto it.
    totalAmount = (totalAmount == null) ? amount : totalAmount.add(amount);
    ChargeBreakdownCategoryLookup lookup;
    // A lookup passed to the constructor takes precedence over the factory lookup chosen from the
    // policy line's pattern.
    if (testingLookup != null) {
      lookup = testingLookup;
    }
    else {
      Cost cost = (transaction == null) ? null : transaction.getCost();
      PolicyLine line = (cost == null) ? null : cost.getPolicyLine();
      lookup = ChargeBreakdownCategoryLookupFactory.getLookup((line == null) ? null : line.getPattern());
    }

    List <ChargeBreakdownCategory> categories;
    // Without a lookup the key is an empty MultiKey, so all such transactions share one breakdown.
    if (lookup == null) {
      categories = new ArrayList<ChargeBreakdownCategory>();
    }
    else {
      hasAnyBreakLookups = true;
      // Sorting by compareTo (criterion, then identifier, then name) makes the key independent of
      // the order the lookup returns.
      categories = CoreListOfComparablesEnhancement.sort(lookup.getCategories((transaction == null) ? null : transaction.getCost()));
    }

    MultiKey <ChargeBreakdownCategory> breakDownKey = new MultiKey <ChargeBreakdownCategory> (
      (ChargeBreakdownCategory[]) CoreIterableEnhancement.toTypedArray(categories, new LazyTypeResolver(this::categoryType)));
    // Example: transactions of 100 and 50 with the same sorted categories give one breakdown with
    // amount 150 and both transactions.
    if (chargeBreakdownMap.containsKey(breakDownKey)) {
      ChargeBreakdown breakdown = chargeBreakdownMap.get(breakDownKey);
      breakdown.addToAmount(amount);
      breakdown.addToAssociatedTransactions(transaction);
    }
    else {
      ChargeBreakdown breakdown = new ChargeBreakdown(amount, transaction);
      chargeBreakdownMap.put(breakDownKey, breakdown);
    }
  }

  public Set <MultiKey <ChargeBreakdownCategory>> getCategories() {
    // If no call ever found a lookup, this returns an empty set, even though the map holds the
    // empty-key breakdown.
    return hasAnyBreakLookups ? chargeBreakdownMap.keySet() : new HashSet <MultiKey <ChargeBreakdownCategory>> ();
  }

  public MonetaryAmount getBreakdownAmount(MultiKey <ChargeBreakdownCategory> categoryKey) {
    ChargeBreakdown breakdown = chargeBreakdownMap.get(categoryKey);
    // An unknown key yields null rather than an error.
    return (breakdown == null) ? null : breakdown.getAmount();
  }

  public Boolean getBreakdownCommissionableValue(MultiKey <ChargeBreakdownCategory> categoryKey) {
    ChargeBreakdown breakdown = chargeBreakdownMap.get(categoryKey);
    // The key must already be in the map, as returned by getCategories, because the breakdown is
    // dereferenced without a null check.
    return breakdown.getCommissionableValue();
  }

  @Override
  public String toString() {
    return "Charge{" +
      "totalAmount=" + totalAmount +
      ", chargePattern=" + CommonServices.getCoercionManager().makeStringFrom(chargePattern) +
      ", chargeGroup='" + chargeGroup + '\'' +
      ", writtenDate=" + CommonServices.getCoercionManager().makeStringFrom(writtenDate) +
      ", testingLookup=" + testingLookup +
      ", chargeBreakdown=" + chargeBreakdownMap +
      '}';
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }

}
