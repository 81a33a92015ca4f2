package gw.billing.bc1000;

import entity.APDRiskCoverable;
import entity.APDRiskCoverage;

import gw.entity.IEntityType;

import java.util.HashSet;
import java.util.List;

import manifold.internal.runtime.Bootstrap;

/**
 * The itemize lookup of the product with code identifier "APD": costs are itemized by rate amount
 * type and by the risk coverable and risk coverage they are on.
 */
public class APDItemizeForBillingLookup extends DefaultItemizeForBillingLookup {
  static {
    Bootstrap.init();
  }

  public APDItemizeForBillingLookup() {
    super(new HashSet<IEntityType>(List.of(APDRiskCoverable.TYPE.get(), APDRiskCoverage.TYPE.get())));
  }
}
