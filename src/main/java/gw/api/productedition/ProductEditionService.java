/*
 * Evaluates product edition rules and clause structure for a policy line on behalf of callers that
 * supply a ProductEditionKey. Each public method asks the registered ProductEditionFinder for the
 * applicable edition and looks up the entry by the key's identifier. Clause entries are returned
 * directly, while rule sets are evaluated against the EffDated and wrapped in a RuleResult. The
 * finder is held in static state shared by all callers, so registering or resetting it changes
 * every later lookup. RuleResult.NoRules stands for a missing rule set.
 */
package gw.api.productedition;

import com.elnovio.pc.api.productedition.RuleSet;
import com.elnovio.pc.system.dependency.PCDependencies;

import entity.Coverable;
import entity.EffDated;
import entity.PolicyLine;

import gw.api.productmodel.ClausePattern;

import typekey.AvailabilityType;
import typekey.ExistenceType;

public class ProductEditionService {
  // State values for the singleton
  private static ProductEditionService _instance = new ProductEditionService();

  /**
   * Read from PCDependencies once at class load, after the instance above is built because static
   * initializers run in textual order. Whatever finder PCDependencies holds at that moment is used
   * until registerProductEditionFinder or reset replaces it.
   */
  private static ProductEditionFinder _productEditionFinder = createDefaultProductEditionFinder();

  public static ProductEditionService getInstance() {
    if (_instance == null) {
      _instance = new ProductEditionService();
    }
    return (_instance);
  }

  // The default finder is registered by DatabaseProductEditionFinder.init()
  public static void registerProductEditionFinder(ProductEditionFinder finder) {
    // The field is static, so this replaces the finder for all instances at once, and calls made
    // afterwards use the new finder.
    _productEditionFinder = finder;
  }

  public static void reset() {
    // Goes back to whatever finder PCDependencies holds now, discarding any finder set through
    // registerProductEditionFinder.
    _productEditionFinder = createDefaultProductEditionFinder();
  }

  public boolean hasDependents(PolicyLine line, EffDated effDated, ProductEditionKey productEditionKey) {
     // Unlike the rule methods there is no null case here, and EmptyProductEdition answers false.
     ProductEdition productEdition = getProductEdition(line, effDated);
     return productEdition.hasDependents(productEditionKey.getIdentifier());
  }

///////////////////////////////////////////////////////////
  ///// Evaluation methods for the product edition entries
  ///////////////////////////////////////////////////////////
  public RuleResult<Boolean> evaluateEditabilityRules(
          PolicyLine line, EffDated effDated, ProductEditionKey productEditionKey) {

    ProductEdition productEdition = getProductEdition(line, effDated);

    RuleSet<Boolean> rules = productEdition.getEditabilityRules(productEditionKey.getIdentifier());

    // A null rule set becomes the shared NoRules result with rulesFound false. A found set is
    // evaluated against effDated and wrapped with rulesFound true, even when the evaluation itself
    // yields null, so callers tell the two cases apart through rulesFound.
    return rules == null ? getNoRules() : new RuleResult<>(rules.evaluate(effDated));
  }

  public RuleResult<Boolean> evaluateVisibilityRules(
          PolicyLine line, EffDated effDated, ProductEditionKey productEditionKey)
  {
    ProductEdition productEdition = getProductEdition(line, effDated);

    RuleSet<Boolean> rules = productEdition.getVisibilityRules(productEditionKey.getIdentifier());

    return rules == null ? getNoRules() : new RuleResult<>(rules.evaluate(effDated));
  }

  public RuleResult<AvailabilityType> evaluateAvailabilityRules(
          PolicyLine line, EffDated effDated, ProductEditionKey productEditionKey)
  {
    ProductEdition productEdition = getProductEdition(line, effDated);

    RuleSet<AvailabilityType> rules = productEdition.getAvailabilityRules(productEditionKey.getIdentifier());

    return rules == null ? getNoRules() : new RuleResult<>(rules.evaluate(effDated));
  }

  public RuleResult<ExistenceType> evaluateExistenceRules(
          PolicyLine line, EffDated effDated, ProductEditionKey productEditionKey)
  {
    ProductEdition productEdition = getProductEdition(line, effDated);

    RuleSet<ExistenceType> rules = productEdition.getExistenceRules(productEditionKey.getIdentifier());

    return rules == null ? getNoRules() : new RuleResult<>(rules.evaluate(effDated));
  }

  public <T> RuleResult<T> evaluateDefaultValueRules(
          PolicyLine line, EffDated effDated, ProductEditionKey productEditionKey)
  {
    ProductEdition productEdition = getProductEdition(line, effDated);

    // The caller chooses T, and nothing checks it against the stored rule set, so the real result
    // type depends on what the edition holds for this identifier.
    RuleSet<T> rules = productEdition.getDefaultValueRules(productEditionKey.getIdentifier());

    return rules == null ? getNoRules() : new RuleResult<>(rules.evaluate(effDated));
  }

  public <T> RuleResult<T> evaluateMinValueRules(
          PolicyLine line, EffDated effDated, ProductEditionKey productEditionKey)
  {
    ProductEdition productEdition = getProductEdition(line, effDated);

    RuleSet<T> rules = productEdition.getMinValueRules(productEditionKey.getIdentifier());

    return rules == null ? getNoRules() : new RuleResult<>(rules.evaluate(effDated));
  }

  public <T> RuleResult<T> evaluateMaxValueRules(
          PolicyLine line, EffDated effDated, ProductEditionKey productEditionKey)
  {
    ProductEdition productEdition = getProductEdition(line, effDated);

    RuleSet<T> rules = productEdition.getMaxValueRules(productEditionKey.getIdentifier());
    return rules == null ? getNoRules() : new RuleResult<>(rules.evaluate(effDated));
  }

  public RuleResult<Boolean> evaluateRequiredForQuoteRules(
          PolicyLine line, EffDated effDated, ProductEditionKey productEditionKey)
  {
    ProductEdition productEdition = getProductEdition(line, effDated);

    RuleSet<Boolean> rules = productEdition.getRequiredForQuoteRules(productEditionKey.getIdentifier());

    return rules == null ? getNoRules() : new RuleResult<>(rules.evaluate(effDated));
  }

  public RuleResult<Boolean> evaluateRequiredForBindRules(
          PolicyLine line, EffDated effDated, ProductEditionKey productEditionKey)
  {
    ProductEdition productEdition = getProductEdition(line, effDated);

    RuleSet<Boolean> rules = productEdition.getRequiredForBindRules(productEditionKey.getIdentifier());

    return rules == null ? getNoRules() : new RuleResult<>(rules.evaluate(effDated));
  }

  public RuleResult<Boolean> evaluateRequiredForIssueRules(
          PolicyLine line, EffDated effDated, ProductEditionKey productEditionKey)
  {
    ProductEdition productEdition = getProductEdition(line, effDated);

    RuleSet<Boolean> rules = productEdition.getRequiredForIssueRules(productEditionKey.getIdentifier());

    return rules == null ? getNoRules() : new RuleResult<>(rules.evaluate(effDated));
  }


/////////////////////////////
/////////////////////////////
///// Clause Handling
/////////////////////////////
  public boolean isTopLevelClause(PolicyLine line, Coverable coverable, ProductEditionKey productEditionKey) {

    // The coverable is passed as the EffDated argument of the finder, and
    // DatabaseProductEditionFinder ignores that argument, choosing the edition from the line's
    // period start alone.
    ProductEdition productEdition = getProductEdition(line, coverable);
    return productEdition.isTopLevelClause(productEditionKey.getIdentifier());
  }

  public ClausePattern getParentClause(PolicyLine line, Coverable coverable, ProductEditionKey productEditionKey) {

    ProductEdition productEdition = getProductEdition(line, coverable);
    return productEdition.getParentClause(productEditionKey.getIdentifier());
  }

  public boolean hasSubClauses(PolicyLine line, Coverable coverable, ProductEditionKey productEditionKey) {

    ProductEdition productEdition = getProductEdition(line, coverable);
    return productEdition.hasSubClauses(productEditionKey.getIdentifier());
  }

  public ClausePattern[] getSubClauses(PolicyLine line, Coverable coverable, ProductEditionKey productEditionKey) {

    ProductEdition productEdition = getProductEdition(line, coverable);
    // With EmptyProductEdition this is a zero-length array, never null.
    return productEdition.getSubClauses(productEditionKey.getIdentifier());
  }


///////////////////
  private <T> RuleResult<T> getNoRules() {
    // The raw NoRules instance is returned as RuleResult<T> through an unchecked conversion, and
    // one shared object serves every T because its result is null.
    return RuleResult.NoRules;
  }

  private ProductEdition getProductEdition(PolicyLine line, EffDated effDated) {
    // The finder is read on every call, so a finder registered later takes effect without
    // recreating the service.
    return _productEditionFinder.findApplicableProductEdition(line, effDated);
  }

  private static ProductEditionFinder createDefaultProductEditionFinder() {
    // Returns whatever finder PCDependencies currently holds, which
    // DatabaseProductEditionFinder.init sets there.
    return PCDependencies.getProductEditionFinder();
  }
}
