/*
 * Checks how pricing orders of cost definitions change when risk pricings and coverages move up or
 * down. Also checks which value an exposure price takes as its basis. Both tests work on a risk
 * line freshly built by the fixture and edit it and the design in the same bundle.
 */
package gw.apd.policy;

import static gw.apd.policy.APDRiskCoverableEnhancement.*;
import static org.junit.jupiter.api.Assertions.*;

import entity.*;

import gw.apd.model.*;

import java.math.BigDecimal;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import typekey.APDFieldType;

/** Pricing order and the price basis of exposure prices. */
class APDRiskPricingTest {
  APDRiskFixture f;

  @BeforeEach
  void start() {
    f = APDRiskFixture.start();
  }

  @Test
  void pricingsMoveUpAndDownInPricingOrder() {
    f.run(rpl -> {
      // The new line cost comes after lineCost, which holds order 1.
      APDRiskPricing tax = createAndAddPricing(rpl);
      // Moving tax up swaps it with lineCost, so lineCost drops to 2.
      APDRiskPricingEnhancement.pricingUp(tax);
      assertEquals(2, (int) f.lineCost.getPricingOrder());
      // A second move up leaves tax at 1.
      APDRiskPricingEnhancement.pricingUp(tax);
      assertEquals(1, (int) tax.getCostDefinition().getPricingOrder(), "the first stays first");
      APDRiskPricingEnhancement.pricingDown(tax);
      assertEquals(2, (int) tax.getCostDefinition().getPricingOrder());

      APDRiskCoverage collision = getRiskCoverages(rpl)[0];
      APDRiskCovPricing premium = collision.getCostPricing()[0], fee = collision.getCostPricing()[1];
      // Premium and fee start at 1 and 2 in creation order; moving premium down swaps them.
      APDRiskCovPricingEnhancement.pricingDown(premium);
      assertEquals(2, (int) f.premium.getPricingOrder());
      assertEquals(1, (int) f.fee.getPricingOrder());
      APDRiskCovPricingEnhancement.pricingDown(fee);
      assertEquals(2, (int) fee.getCostDefinition().getPricingOrder(), "the last stays last");

      APDCoverage theft = APDCoverableEnhancement.addCoverage(f.line, f.collision.getClauseCategory());
      // Theft has no existence rule, so it is put on the risk line explicitly before it is priced.
      setClauseExists(rpl, theft, true);
      APDRiskCoverage theftRisk = (APDRiskCoverage) getRiskClause(rpl, theft);
      APDRiskCoverageEnhancement.pricingUp(theftRisk);
      assertEquals(1, (int) theft.getPricingOrder());
      APDRiskCoverageEnhancement.pricingDown(theftRisk);
      assertEquals(2, (int) theft.getPricingOrder());
    });
  }

  @Test
  void thePriceBasisIsTheBasisFieldOfTheCoverableOrElseOfTheExposure() {
    f.run(rpl -> {
      APDRiskCovPricing premium = getRiskCoverages(rpl)[0].getCostPricing()[0];
      f.premium.setBasis(f.limitField);
      APDExposurePrice price = new APDExposurePrice(f.period);
      price.setCoveragePricing(premium);
      price.setRiskCoverable(rpl);
      // The basis is Limit, whose built value is the default 500.
      assertEquals(new BigDecimal(500), APDExposurePriceEnhancement.getPriceBasis(price));
      f.limitField.setType(APDFieldType.TC_MONEY);
      // Index 1 is Limit; with the money type the decimal value is read instead of the integer
      // one.
      rpl.getRiskFields()[1].setDecimalValue(new BigDecimal("12.50"));
      assertEquals(new BigDecimal("12.50"), APDExposurePriceEnhancement.getPriceBasis(price));
      f.limitField.setType(APDFieldType.TC_VARCHAR);
      assertEquals(BigDecimal.ZERO, APDExposurePriceEnhancement.getPriceBasis(price), "a field that is not numeric");

      APDRiskExposure driver = APDExposureEnhancement.buildRiskExposure(f.driver, getChildRiskCoverables(rpl)[0]);
      driver.getFields()[0].setIntegerValue(40);
      price.setRiskCoverable(null);
      price.setRiskExposure(driver);
      // Limit is still the basis but belongs to the line, not the exposure, so the basis stays
      // zero until age takes its place.
      assertEquals(BigDecimal.ZERO, APDExposurePriceEnhancement.getPriceBasis(price), "no exposure field is the basis");
      f.premium.setBasis(f.age);
      assertEquals(new BigDecimal(40), APDExposurePriceEnhancement.getPriceBasis(price));
    });
  }
}
