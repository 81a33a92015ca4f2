/*
 * Checks InvariantValidation against a policy period assembled in memory. setUp registers a
 * product and builds a period whose policy names that product code. pm registers further patterns
 * from key/value pairs, and the line, clause, modifier, factor and group helpers hang beans on the
 * current period. validate returns every message recorded so far, in order, and the tests also
 * compare each error's bean.
 */
package gw.policy;

import static com.elnovio.pc.api.productmodel.Model.*;
import static org.junit.jupiter.api.Assertions.*;

import com.elnovio.pc.api.productmodel.DirectCovTermPatternInternal;
import com.elnovio.pc.domain.productmodel.ProductModel;
import com.elnovio.pc.system.dependency.PCDependencies;

import entity.*;

import gw.api.productmodel.*;
import gw.validation.PCValidationContext;
import gw.validation.PCValidationResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import typekey.APDRuleType;
import typekey.CoverageSymbolType;
import typekey.Currency;
import typekey.InstalledRuleValueType;
import typekey.Jurisdiction;
import typekey.ModifierDataType;

class InvariantValidationTest {
  /**
   * Helpers read this field when they are called, so reassigning it sends later beans to the new
   * period.
   */
  PolicyPeriod period;
  Product product;
  /**
   * Errors accumulate here across validate calls; only a new context starts empty.
   */
  PCValidationContext context = new PCValidationContext();

  @BeforeEach
  void setUp() {
    start();
    product = pm(Product.class, "CodeIdentifier", "TermProduct");
    period = period("TermProduct");
  }

  static <T> T pm(Class<T> type, Object... keysAndValues) {
    Map<String, Object> values = new HashMap<>();
    // Arguments pair a key then a value. An odd count throws ArrayIndexOutOfBoundsException, a
    // non-String key throws ClassCastException, and a repeated key keeps its last value.
    for (int i = 0; i < keysAndValues.length; i += 2) {
      values.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }
    return ((ProductModel) PCDependencies.getProductModel()).addPattern(type, values);
  }

  /**
   * With no products the pattern belongs to no product, which the tests use for a line pattern
   * outside the policy's product.
   */
  static PolicyLinePattern linePattern(typekey.PolicyLine subtype, Product... products) {
    List<ProductPolicyLinePattern> links = new ArrayList<>();
    for (Product p : products) {
      links.add(pm(ProductPolicyLinePattern.class, "Product", p));
    }
    return pm(PolicyLinePattern.class, "CodeIdentifier", LINE, "PolicyLineSubtype", subtype, "ProductPolicyLinePatterns", links);
  }

  static PolicyPeriod period(String productCode) {
    Policy policy = new Policy();
    // An unregistered code, as the NoSuchProduct case uses, leaves validation with no product to
    // check line patterns against.
    policy.setProductCode(productCode);
    PolicyPeriod period = new PolicyPeriod(policy);
    period.setPolicy(policy);
    period.setPeriodStart(START);
    period.setEditEffectiveDate(START);
    return period;
  }

  <L extends PolicyLine> L line(L line, PolicyLinePattern pattern) {
    line.setBranch(period);
    line.setPattern(pattern);
    line.setPatternCode(LINE);
    return line;
  }

  /**
   * Each clause gets its own coverage on the line in California, priced in US dollars, with the
   * CLAUSE pattern.
   */
  TermCov clause(PolicyLine line) {
    Cov cov = new Cov(line);
    cov.setBranch(period);
    cov.setPolicyLine(line);
    cov.setCoverableState(Jurisdiction.TC_CA);
    TermCov clause = new TermCov(cov);
    clause.setBranch(period);
    clause.setOwningCoverable(cov);
    clause.setPattern(CLAUSE);
    clause.setCurrency(Currency.TC_USD);
    return clause;
  }

  static BigDecimal dec(String value) {
    // Null passes through, so callers can leave a bound or a value unset.
    return value == null ? null : new BigDecimal(value);
  }

  List<String> validate() {
    new InvariantValidation(context, period).validate();
    return context.getResult().getErrors().stream().map(PCValidationResult.Error::getMessage).toList();
  }

  @Test
  void validatesAPeriodAsTheChainRunsIt() {
    BusinessAutoLine line = line(new BusinessAutoLine(period), linePattern(typekey.PolicyLine.TC_MANUALLINE, product));
    limits(direct("Limit", "Limit", "money"), Currency.TC_USD, "100", null, "1000");
    limits(direct("Ratio", "Ratio", "percent"), null, "0", null, "1");
    TermCov cov = clause(line);
    cov.setLimit(dec("500"));
    cov.setRatio(dec("5"));
    // The line's pattern has the manual-line subtype, and the ratio 5 exceeds its maximum of 1;
    // the limit 500 raises nothing.
    assertEquals(List.of("The policy line of subtype Business auto line does not match its pattern of subtype Manual line",
        "The coverage term Ratio term must be at most 1"), validate());
    // Each error points at the offending bean: the line for the subtype mismatch and the clause
    // for the term bound.
    assertEquals(List.of(line, cov), context.getResult().getErrors().stream().map(PCValidationResult.Error::getBean).toList());
  }

  @Test
  void eachLineNeedsASubtypeAndAPatternOfThatSubtypeWhichIsALineOfThePolicysProduct() {
    Product other = pm(Product.class, "CodeIdentifier", "Other");
    // The lines, in order, are: a base PolicyLine with no subtype, a line with no pattern, a
    // pattern of the other product only, a pattern of no product, and a pattern shared by both
    // products, which passes.
    line(new PolicyLine(period), linePattern(typekey.PolicyLine.TC_MANUALLINE, product));
    line(new BusinessAutoLine(period), null);
    PolicyLinePattern otherProducts = linePattern(typekey.PolicyLine.TC_BUSINESSAUTOLINE, other);
    line(new BusinessAutoLine(period), otherProducts);
    line(new BusinessAutoLine(period), linePattern(typekey.PolicyLine.TC_BUSINESSAUTOLINE));
    line(new APDManualPolicyLine(period), linePattern(typekey.PolicyLine.TC_APDMANUALPOLICYLINE, other, product));
    assertEquals(List.of("The policy line has no subtype", "The policy line has no pattern",
        "The line pattern " + otherProducts + " is not a line of the product " + product,
        "The line pattern " + period.getLines()[3].getPattern() + " is not a line of the product " + product), validate());

    // With an unregistered product code and a fresh context, the other product's pattern raises
    // nothing, since there is no product to test it against.
    period = period("NoSuchProduct");
    line(new BusinessAutoLine(period), otherProducts);
    context = new PCValidationContext();
    assertEquals(List.of(), validate(), "without a product the line pattern is not checked against one");
    // A null period ends in NullPointerException.
    assertThrows(NullPointerException.class, () -> new InvariantValidation(context, null).validate());
  }

  @Test
  void termsAreCheckedForRequiredValuesAndOneBoundEachFromTheModelAndTheEditionRules() {
    PolicyLine line = line(new APDManualPolicyLine(period), linePattern(typekey.PolicyLine.TC_APDMANUALPOLICYLINE, product));
    DirectCovTermPatternInternal limit = direct("Limit", "Limit", "money");
    // Limit is required; low sets no limit, so only low reports the missing term.
    CovTermPattern.REQUIRED.set(limit, true);
    limits(direct("Ratio", "Ratio", "percent"), null, "100", null, "40");
    options("Ded", "DedTable", 100, 250, 500);
    pattern(new com.elnovio.pc.api.productmodel.GenericCovTermPatternInternal(), "StartDate", "StartDate");
    // The edition rules installed on LINE bound Ded between 200 and 250 and put a latest allowed
    // value on StartDate.
    install(LINE, e -> {
      rule(e, APDRuleType.TC_MIN, "Ded", InstalledRuleValueType.TC_DECIMAL).setDefaultDecimalValue(dec("200"));
      rule(e, APDRuleType.TC_MAX, "Ded", InstalledRuleValueType.TC_DECIMAL).setDefaultDecimalValue(dec("250"));
      rule(e, APDRuleType.TC_MAX, "StartDate", InstalledRuleValueType.TC_DATE).setDefaultDateValue(day(2024, 12, 31));
    });
    TermCov low = clause(line);
    low.setRatio(dec("50"));
    // low picks the 100 option, under the rule minimum of 200. high picks 500, over the rule
    // maximum of 250, and its start date falls after the rule's cap. low's ratio of 50 yields only
    // the at-least-100 message.
    low.setDeductible("pm:d100");
    low.setStartDate(day(2024, 6, 1));
    TermCov high = clause(line);
    high.setLimit(dec("1"));
    high.setDeductible("pm:d500");
    high.setStartDate(day(2025, 1, 15));
    // Messages come clause by clause, with all of low's before high's.
    assertEquals(List.of("The coverage term Ded term must be at least 200",
        "The coverage term Limit term is required",
        "The coverage term Ratio term must be at least 100",
        "The coverage term Ded term must be at most 250",
        "The coverage term StartDate term must be on or before " + gw.util.PCDateCoreEnhancement.getShortFormat(day(2024, 12, 31))), validate());
  }

  @Test
  void ratesAndRateFactorsStayWithinTheirBoundsAndFactorsBelongToTheirModifiersPattern() {
    BusinessAutoLine line = line(new BusinessAutoLine(period), linePattern(typekey.PolicyLine.TC_BUSINESSAUTOLINE, product));
    ModifierPatternBase rate = pm(ModifierPatternBase.class, "ModifierDataType", ModifierDataType.TC_RATE);
    ModifierPatternBase flag = pm(ModifierPatternBase.class, "ModifierDataType", ModifierDataType.TC_BOOLEAN);
    // Rate -0.30 is under the minimum of -0.25, so it fails and prints as -0.3. Rate 0.25 sits at
    // the maximum and passes, so bounds are inclusive. Rate 0.5, with no minimum, is still checked
    // against its maximum.
    Modifier below = modifier(line, rate, "-0.30", "-0.25", null);
    modifier(line, rate, "0.25", "-0.25", "0.25");
    Modifier above = modifier(line, rate, "0.5", null, "0.25");
    // A boolean modifier's rate of 9 lies outside 0..1 but raises nothing, so only rate-type
    // modifiers are bounded.
    Modifier skipped = modifier(line, flag, "9", "0", "1");
    factor(skipped, pm(RateFactorPatternBase.class, "ModifierPattern", flag), "0.1", "0.1", "0.2");
    // Factors under that boolean modifier are still checked. The first factor, 0.1, sits at its
    // minimum and passes. This one belongs to the rate pattern and its 0.3 exceeds 0.2, giving two
    // errors on the same bean.
    RateFactor foreign = factor(skipped, pm(RateFactorPatternBase.class, "ModifierPattern", rate), "0.3", "0", "0.2");
    assertEquals(List.of("The rate -0.3 is below the minimum -0.25", "The rate 0.5 is above the maximum 0.25",
        "The rate factor pattern " + foreign.getPattern() + " is not a factor of the modifier pattern " + flag,
        "The rate factor 0.3 is above the maximum 0.2"), validate());
    assertEquals(List.of(below, above, foreign, foreign), context.getResult().getErrors().stream().map(PCValidationResult.Error::getBean).toList());
    // The context records, by name, every check the validation visited.
    for (String check : List.of("validateImpl", "patternSubtypeMatches", "partOfProductReferencedByPolicy", "rateValueWithinBounds", "rateFactorValueWithinBounds")) {
      assertTrue(context.isVisited(InvariantValidation.class, check), check);
    }
  }

  Modifier modifier(BusinessAutoLine line, ModifierPatternBase pattern, String rate, String min, String max) {
    Modifier m = new Modifier(line);
    m.setBranch(period);
    m.setModifiable(line);
    m.setPattern(pattern);
    m.setRateModifier(dec(rate));
    m.setMinimum(dec(min));
    m.setMaximum(dec(max));
    return m;
  }

  RateFactor factor(Modifier modifier, RateFactorPatternBase pattern, String assessment, String min, String max) {
    RateFactor f = new RateFactor(modifier);
    f.setBranch(period);
    f.setModifier(modifier);
    f.setPattern(pattern);
    f.setAssessment(dec(assessment));
    f.setMinimum(dec(min));
    f.setMaximum(dec(max));
    return f;
  }

  @Test
  void symbolGroupsBelongToTheLinesPatternAndHoldEachSymbolOfTheirOwnPatternOnce() {
    PolicyLinePattern linePattern = linePattern(typekey.PolicyLine.TC_BUSINESSAUTOLINE, product);
    BusinessAutoLine line = line(new BusinessAutoLine(period), linePattern);
    CoverageSymbolGroupPattern liability = pm(CoverageSymbolGroupPattern.class, "PolicyLinePattern", linePattern);
    CoverageSymbolGroupPattern foreign = pm(CoverageSymbolGroupPattern.class, "PolicyLinePattern", linePattern(typekey.PolicyLine.TC_BUSINESSAUTOLINE));
    CoverageSymbolPattern s1 = pm(CoverageSymbolPattern.class, "PublicID", "pm:S1", "CoverageSymbolGroupPattern", liability, "CoverageSymbolType", CoverageSymbolType.TC_LIABILITY);
    pm(CoverageSymbolPattern.class, "PublicID", "pm:S2", "CoverageSymbolGroupPattern", foreign);
    // The group holds S1 three times and S2, whose pattern belongs to the foreign group pattern.
    CoverageSymbolGroup group = group(line, liability, "pm:S1", "pm:S1", "pm:S1", "pm:S2");
    CoverageSymbolGroup stray = group(line, foreign, "pm:S2");
    String duplicate = "The coverage symbol Liability (" + s1 + ") appears more than once";
    // The out-of-pattern symbol is reported first, then each of the two repeats of S1, then the
    // stray group. The duplicate message names the symbol's type before the symbol pattern.
    assertEquals(List.of("The coverage symbol " + group.getCoverageSymbols()[3] + " is not a symbol of the group pattern " + liability,
        duplicate, duplicate,
        "The coverage symbol group " + stray + " is not a group of the line pattern " + linePattern), validate());
    // Symbol errors point at the group, and the stray group's error points at the line.
    assertEquals(List.of(group, group, group, line), context.getResult().getErrors().stream().map(PCValidationResult.Error::getBean).toList());
  }

  CoverageSymbolGroup group(BusinessAutoLine line, CoverageSymbolGroupPattern pattern, String... codes) {
    CoverageSymbolGroup group = new CoverageSymbolGroup(line);
    group.setBranch(period);
    group.setPolicyLine(line);
    group.setPattern(pattern);
    // Each symbol carries only a pattern code, not a pattern bean.
    for (String code : codes) {
      CoverageSymbol symbol = new CoverageSymbol(group);
      symbol.setCoverageSymbolGroup(group);
      symbol.setPatternCode(code);
    }
    return group;
  }
}
