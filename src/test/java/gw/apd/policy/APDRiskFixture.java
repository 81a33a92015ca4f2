/*
 * Sets up one product design and one policy period for the APD risk tests. start clears the bean
 * store, registers the production dependencies and a ManualLine pattern, then runs design in its
 * own bundle. The design objects are kept in fields so tests can compare risk objects against
 * them. Those beans live in the store rather than in the bundle a test opens, so load must copy
 * them into each new bundle before anything is built; build and run do this.
 */
package gw.apd.policy;

import com.elnovio.pc.system.dependency.PCDependencies;
import com.elnovio.pc.system.dependency.ProductionPCDependencySet;

import entity.*;

import gw.apd.model.*;
import gw.api.productmodel.PolicyLinePattern;
import gw.pl.persistence.core.BeanStore;
import gw.pl.persistence.core.Bundle;
import gw.transaction.Transaction;

import java.util.Date;
import java.util.Map;

import typekey.APDDataExistenceType;
import typekey.APDFieldType;
import typekey.APDRuleType;

/** A product line designed through the designer's calls, and a policy period with a manual line. */
class APDRiskFixture {
  /**
   * Dates are whole days after the epoch; edition takes effect on DAY10 and later on DAY30, so the
   * period's reference date DAY20 falls under edition only.
   */
  static final Date DAY1 = day(1), DAY10 = day(10), DAY20 = day(20), DAY30 = day(30);
  APDProductLine line;
  APDField make, limitField;
  APDCoverage collision;
  APDCondition garage;
  APDTerm deductible;
  APDCoverable vehicle;
  APDExposure driver;
  APDExposureField age;
  APDRiskCostDefinition lineCost;
  APDCoverageCostDefinition premium, fee;
  APDProductLineEdition edition, later;
  PolicyPeriod period;
  APDManualPolicyLine manual;

  static APDRiskFixture start() {
    // Clearing first keeps beans left from an earlier test out of load.
    BeanStore.clear();
    ProductionPCDependencySet.setDependencies();
    // Registers the pattern that the manual line names through its pattern code at the end of
    // design.
    PCDependencies.getProductModel().addPattern(PolicyLinePattern.class, Map.of("CodeIdentifier", "ManualLine", "PublicID", "ManualLine"));
    APDRiskFixture f = new APDRiskFixture();
    Transaction.runWithNewBundle(f::design);
    return f;
  }

  void design(Bundle b) {
    APDProduct product = new APDProduct(b);
    product.setName("Auto");
    product.setAbbreviation("PA");
    APDProductEnhancement.addDefaultSingleLine(product);
    // The line comes from the default single line just added to the product.
    line = product.getProductLines()[0].getProductLine();
    make = field(line, "Make", APDFieldType.TC_VARCHAR);
    limitField = field(line, "Limit", APDFieldType.TC_INTEGER);
    APDClauseCategory category = new APDClauseCategory(line);
    category.setPublicID(id(line));
    line.addToClauseCategories(category);
    collision = APDCoverableEnhancement.addCoverage(line, category);
    deductible = APDClauseEnhancement.createAndAddTerm(collision);
    deductible.setType(APDFieldType.TC_INTEGER);
    premium = APDCoverageEnhancement.createAndAddCostDefinition(collision);
    fee = APDCoverageEnhancement.createAndAddCostDefinition(collision);
    existence(collision, APDDataExistenceType.TC_REQUIRED, null);
    // Gives Limit the default value 500 that its built risk field picks up.
    APDAttributeEnhancement.createAndAddRule(limitField, APDRuleType.TC_DEFAULT).setDefaultIntegerValue(500);
    garage = APDCoverableEnhancement.addCondition(line, category);
    lineCost = APDCoverableEnhancement.createAndAddCostDefinition(line);
    vehicle = new APDCoverable(line);
    vehicle.setParent(line);
    vehicle.setPublicID(id(line));
    // Auto-numbered, so each risk coverable built for the vehicle gets a sequence number.
    vehicle.setIsAutoNumbered(true);
    field(vehicle, "Vin", APDFieldType.TC_VARCHAR);
    driver = new APDExposure(vehicle);
    driver.setPublicID(id(line));
    vehicle.addToExposures(driver);
    age = APDExposureEnhancement.createAndAddField(driver);
    age.setType(APDFieldType.TC_INTEGER);
    // Two editions on one line let tests check which one a reference date selects.
    edition = APDProductLineEnhancement.addNewEdition(line);
    edition.setEffectiveDate(DAY10);
    later = APDProductLineEnhancement.addNewEdition(line);
    later.setEffectiveDate(DAY30);
    period = new PolicyPeriod(b);
    period.setReferenceDate(DAY20);
    period.setPeriodStart(DAY1);
    period.setPeriodEnd(DAY30);
    period.setPreferredCoverageCurrency(typekey.Currency.TC_USD);
    manual = new APDManualPolicyLine(b);
    manual.setPatternCode("ManualLine");
    period.addToLines(manual);
  }

  static APDField field(APDCoverable c, String label, APDFieldType type) {
    APDField f = new APDField(c);
    f.setPublicID(id(APDCoverableEnhancement.getProductLine(c)));
    f.setName(label);
    f.setType(type);
    f.setSequence(c.getFields().length + 1);
    c.addToFields(f);
    return f;
  }

  /** An existence rule of the clause with the default, for the edition (none: every edition). */
  static APDClauseRule existence(APDClause clause, APDDataExistenceType existence, APDEdition edition) {
    APDClauseRule rule = APDClauseEnhancement.createAndAddRule(clause, APDRuleType.TC_EXISTENCE);
    rule.setDefaultExistence(existence);
    rule.setEdition(edition);
    return rule;
  }

  static String id(APDProductLine l) {
    return APDProductLineEnhancement.allocatePublicID(l);
  }

  static Date day(int n) {
    // For example day(10) is 10 × 86,400,000 = 864,000,000 milliseconds after the epoch.
    return new Date(n * 86_400_000L);
  }

  /** The risk line with its children, built in the bundle. */
  APDRiskPolicyLine build(Bundle b) {
    load(b);
    // Builds from the fixture's manual line directly, without looking it up through the period.
    return APDProductLineEnhancement.buildRiskPolicyLineIncludingChildren(line, manual);
  }

  /** Runs the body in a new bundle, on the risk line built there. */
  void run(java.util.function.Consumer<APDRiskPolicyLine> body) {
    Transaction.runWithNewBundle(b -> body.accept(build(b)));
  }

  /** Puts every stored bean in the bundle. */
  static void load(Bundle b) {
    // Every stored KeyableBean is added, design and period alike, so objects built in the bundle
    // can refer to them.
    BeanStore.all(KeyableBean.class).forEach(b::add);
  }
}
