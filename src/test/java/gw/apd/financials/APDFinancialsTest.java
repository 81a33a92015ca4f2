/*
 * Checks the cost helpers of manual policy lines. A cost's jurisdiction is reached through its
 * line and that line's branch base state, and a transaction returns the cost set on it. Each test
 * starts from a cleared bean store. The second test shows each helper returning null, not failing,
 * when a link on that path is missing.
 */
package gw.apd.financials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import entity.APDManualPolicyLine;
import entity.APDRiskCovCost;
import entity.APDRiskCost;
import entity.APDTransaction;
import entity.GWAPDCostEntityEnhancement;
import entity.PolicyPeriod;

import gw.pl.persistence.core.BeanStore;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import typekey.Jurisdiction;

class APDFinancialsTest {
  @BeforeEach
  void setUp() {
    BeanStore.clear();
  }

  @Test
  void costMethodsGiveTheLinesBaseStateAndTheTransactionItsCost() {
    PolicyPeriod period = new PolicyPeriod();
    period.setBaseState(Jurisdiction.TC_NY);
    APDManualPolicyLine line = new APDManualPolicyLine(period);
    line.setBranch(period);
    APDRiskCost cost = new APDRiskCost(period);
    cost.setManualPolicyLine(line);
    APDTransaction txn = new APDTransaction(period);
    txn.setAPDCost(cost);

    // NY comes from the period's base state via the line's branch. A risk cost has no coverage or
    // coverable, so both answer null.
    assertEquals(Jurisdiction.TC_NY, GWAPDCostEntityEnhancement.getJurisdiction(cost));
    assertNull(GWAPDCostEntityEnhancement.getCoverage(cost));
    assertNull(GWAPDCostEntityEnhancement.getOwningCoverable(cost));
    assertSame(cost, txn.getCost());
    assertTrue(new APDCostMethodsImpl(cost).getIntrinsicType().getName().endsWith("APDCostMethodsImpl"));
  }

  @Test
  void missingLinksGiveNull() {
    APDRiskCovCost cost = new APDRiskCovCost();
    assertNull(GWAPDCostEntityEnhancement.getJurisdiction(cost));
    // A line with no branch still yields null, and so does an adapter over a null transaction.
    cost.setManualPolicyLine(new APDManualPolicyLine());
    assertNull(GWAPDCostEntityEnhancement.getJurisdiction(cost));
    assertNull(new GenericAPDCostMethodsImpl(cost).getJurisdiction());
    assertNull(new APDTransactionAdapter(null).getCost());
    assertNull(new APDTransaction().getCost());
  }
}
