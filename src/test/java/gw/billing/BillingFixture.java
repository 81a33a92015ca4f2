/*
 * Builds, inside one new bundle, a policy period with an APD manual line, a risk policy line, a
 * coverable with a coverage, and three costs tied to them. transactions turns these costs into
 * five billing transactions over two consecutive date spans. productModelObject answers for
 * product-model patterns with a dynamic proxy whose getters read from a map, so a line pattern can
 * be set without loading a product model.
 */
package gw.billing;

import entity.APDCost;
import entity.APDManualPolicyLine;
import entity.APDRiskCost;
import entity.APDRiskCovCost;
import entity.APDRiskCoverable;
import entity.APDRiskCoverage;
import entity.APDRiskPolicyLine;
import entity.APDTransaction;
import entity.PolicyPeriod;
import entity.Transaction;

import gw.api.productmodel.PolicyLinePattern;
import gw.pl.currency.MonetaryAmount;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import typekey.ChargePattern;
import typekey.Currency;
import typekey.Jurisdiction;
import typekey.RateAmountType;

/** An APD line with a premium cost on its risk policy line, one on a coverage and a tax on a coverable. */
class BillingFixture {
  /**
   * The deprecated Date constructor counts years from 1900 and months from 0; D1, D2 and D3 bound
   * two back-to-back spans, D1 to D2 and D2 to D3.
   */
  static final Date D1 = new Date(124, 0, 1), D2 = new Date(124, 6, 1), D3 = new Date(125, 0, 1);
  PolicyPeriod period;
  APDManualPolicyLine line;
  APDRiskPolicyLine riskLine;
  APDRiskCoverable coverable;
  APDRiskCoverage coverage;
  APDRiskCost lineCost, taxCost;
  APDRiskCovCost covCost;

  /**
   * apdLine becomes the pattern's ApdManaged value; ChargeCollectorTest passes false to get the
   * line's non-APD breakdown lookup.
   */
  BillingFixture(boolean apdLine) {
    // Every bean is created inside this lambda so that all of them belong to the same new bundle.
    gw.transaction.Transaction.runWithNewBundle(b -> {
      period = new PolicyPeriod();
      period.setBaseState(Jurisdiction.TC_CA);
      line = new APDManualPolicyLine();
      line.setBranch(period);
      // The proxy pattern reports the code identifier, the ApdManaged flag and the coverable
      // entity types that the breakdown lookup reads.
      line.setPattern(productModelObject(PolicyLinePattern.class, "CodeIdentifier", "APDLine", "ApdManaged", apdLine,
          "AllCoverableEntityTypes", List.of(APDRiskCoverable.TYPE.get(), PolicyPeriod.TYPE.get())));
      riskLine = new APDRiskPolicyLine();
      coverable = new APDRiskCoverable();
      coverage = new APDRiskCoverage();
      coverage.setRiskCoverable(coverable);
      lineCost = cost(new APDRiskCost(), ChargePattern.TC_PREMIUM, RateAmountType.TC_STDPREMIUM);
      // The premium cost sits on the risk policy line, the coverage premium on the coverage and
      // the tax on the coverable, so each cost breaks down by a different owner.
      lineCost.setRiskCoverable(riskLine);
      covCost = cost(new APDRiskCovCost(), ChargePattern.TC_PREMIUM, RateAmountType.TC_STDPREMIUM);
      covCost.setRiskCoverage(coverage);
      taxCost = cost(new APDRiskCost(), ChargePattern.TC_TAXES, RateAmountType.TC_TAXSURCHARGE);
      taxCost.setRiskCoverable(coverable);
    });
  }

  /**
   * Points both the policy line and the manual policy line at the same line, and stamps the charge
   * pattern and rate amount type.
   */
  private <T extends APDCost> T cost(T cost, ChargePattern pattern, RateAmountType type) {
    cost.setPolicyLine(line);
    cost.setManualPolicyLine(line);
    cost.setChargePattern(pattern);
    cost.setRateAmountType(type);
    return cost;
  }

  /** Premium 100 + 50 on the line and 30 on the coverage, tax 8, for D1-D2; premium 20 on the line for D2-D3. */
  List<Transaction> transactions() {
    List<Transaction> txns = new ArrayList<>();
    txns.add(txn(lineCost, "100", D1, D2));
    txns.add(txn(covCost, "30", D1, D2));
    txns.add(txn(lineCost, "50", D1, D2));
    txns.add(txn(taxCost, "8", D1, D2));
    txns.add(txn(lineCost, "20", D2, D3));
    return txns;
  }

  /**
   * The written date is set to the effective date, so a charge's written date matches its span's
   * start.
   */
  static APDTransaction txn(APDCost cost, String amount, Date eff, Date exp) {
    APDTransaction txn = new APDTransaction();
    txn.setAPDCost(cost);
    txn.setAmountBilling(usd(amount));
    txn.setEffDate(eff);
    txn.setExpDate(exp);
    txn.setWrittenDate(eff);
    return txn;
  }

  static MonetaryAmount usd(String amount) {
    return new MonetaryAmount(new BigDecimal(amount), Currency.TC_USD);
  }

  /** A product-model object (as the loader makes them) whose getters give the named values. */
  @SuppressWarnings("unchecked")
  static <T> T productModelObject(Class<T> iface, Object... namesAndValues) {
    Map<String, Object> fields = new HashMap<>();
    for (int i = 0; i < namesAndValues.length; i += 2) {
      fields.put((String) namesAndValues[i], namesAndValues[i + 1]);
    }
    return (T) Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface}, (proxy, m, args) ->
        m.getName().equals("toString") ? fields.get("CodeIdentifier") : m.getName().equals("equals") ? proxy == args[0]
            : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : fields.get(m.getName().replaceFirst("^(get|is)", "")));
  }
}
