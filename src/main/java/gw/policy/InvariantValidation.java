/*
 * Checks the structural rules of one policy period and records each broken rule as an invariant
 * error on the validation result, with a display message. validateImpl drives the run. It checks
 * each policy line's subtype and product, then modifiers and their rate factors, then coverage
 * symbol groups when a business auto line exists, and last every coverage term of every clause on
 * every coverable. The period is held in one field that the constructor sets, and every check
 * reads it through getPeriod. Checks only add errors and never stop the run, so one period can
 * collect many errors.
 */
package gw.policy;

import entity.BusinessAutoLine;
import entity.Clause;
import entity.Coverable;
import entity.Coverage;
import entity.CoverageSymbol;
import entity.CoverageSymbolGroup;
import entity.Modifiable;
import entity.Modifier;
import entity.Policy;
import entity.PolicyLine;
import entity.PolicyPeriod;
import entity.RateFactor;

import gw.api.domain.covterm.CovTerm;
import gw.api.domain.covterm.DateTimeCovTerm;
import gw.api.domain.covterm.DirectCovTerm;
import gw.api.domain.covterm.GenericCovTerm;
import gw.api.domain.covterm.OptionCovTerm;
import gw.api.domain.covterm.PackageCovTerm;
import gw.api.domain.covterm.TypekeyCovTerm;
import gw.api.locale.DisplayKey;
import gw.api.productmodel.ClausePattern;
import gw.api.productmodel.CovTermPattern;
import gw.api.productmodel.CoverageSymbolGroupPattern;
import gw.api.productmodel.CoverageSymbolPattern;
import gw.api.productmodel.CoverageSymbolPatternLookup;
import gw.api.productmodel.DirectCovTermPattern;
import gw.api.productmodel.ModifierPatternBase;
import gw.api.productmodel.Offering;
import gw.api.productmodel.OptionCovTermPattern;
import gw.api.productmodel.PolicyLinePattern;
import gw.api.productmodel.Product;
import gw.api.productmodel.ProductPolicyLinePattern;
import gw.api.productmodel.RateFactorPatternBase;
import gw.config.CommonServices;
import gw.internal.gosu.ir.transform.expression.AbstractMemberExpansionTransformer;
import gw.internal.gosu.ir.transform.expression.TypeAsTransformer;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.function.Function1;
import gw.lang.function.Procedure1;
import gw.lang.parser.coercers.RuntimeCoercer;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.plugin.gosu.PCExtensionInterfacesEnhancement;
import gw.util.PCDateCoreEnhancement;
import gw.validation.PCValidationBase;
import gw.validation.PCValidationContext;
import gw.validation.PCValidationResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import manifold.internal.runtime.Bootstrap;

import typekey.CoverageSymbolType;
import typekey.ModifierDataType;

/**
 * getContext and getResult, inherited from PCValidationBase, supply the visit record and the error
 * list that every check below writes to.
 */
public class InvariantValidation extends PCValidationBase implements IGosuClassObject {

  /**
   * The period goes through setPeriod, so the constructor and any later retargeting share one path
   * into _policyPeriod.
   */
  public InvariantValidation(PCValidationContext valContext, PolicyPeriod branch) {
    super(valContext);
    setPeriod(branch);
  }

  public PolicyPeriod getPeriod() {
    return _policyPeriod;
  }

  public void setPeriod(PolicyPeriod period) {
    _policyPeriod = period;
  }

  @Override
  protected void validateImpl() {
    getContext().addToVisited(this, "validateImpl");
    PolicyPeriod period = getPeriod();
    // A null period gives null lines, and the explicit check below then throws
    // NullPointerException. A period must therefore be set before validation runs.
    PolicyLine[] lines = period == null ? null : period.getLines();
    {
      PolicyLineCheck f = new PolicyLineCheck();
      if (lines == null) throw new NullPointerException();
      // Each line goes through PolicyLineCheck, which forwards to checkPolicyLineInvariants on
      // this same validator.
      CoreArrayEnhancement.each(lines, f);
    }
    // The remaining checks run in this fixed order, and each reads the period again. Errors from
    // all of them gather in one result.
    checkModifiersAndRateFactors();
    checkCoverageSymbolGroups();
    checkClauses();
  }

  /**
   * A non-static inner class, so invoke can call the enclosing validator's checks and reach its
   * result through the reference to the InvariantValidation that created it.
   */
  public class PolicyLineCheck extends Procedure1 {
    static {
      Bootstrap.init();
    }

    @Override
    public final void invoke(Object pl) {
      PolicyLine l = (PolicyLine) pl;
      checkPolicyLineInvariants(l);
    }
  }

  /**
   * Runs the subtype check before the product check. Each reports on its own, so one line can get
   * errors from both.
   */
  public void checkPolicyLineInvariants(PolicyLine line) {
    patternSubtypeMatches(line);
    partOfProductReferencedByPolicy(line);
  }

  public void patternSubtypeMatches(PolicyLine line) {
    getContext().addToVisited(this, "patternSubtypeMatches");
    // Three outcomes are tried in order: missing subtype, missing pattern, then a subtype that
    // differs from the one the pattern declares. Only the first failing case is reported, so a
    // line with neither subtype nor pattern gets just the missing-subtype error.
    typekey.PolicyLine subtype = line == null ? null : line.getSubtype();
    PolicyLinePattern pattern = line == null ? null : line.getPattern();
    if (subtype == null) {
      getResult().addInvariantError(line, DisplayKey.get("Java.Invariant.PolicyLine.MissingSubType"));
    } else if (pattern == null) {
      getResult().addInvariantError(line, DisplayKey.get("Java.Invariant.PolicyLine.MissingPattern"));
    } else {
      typekey.PolicyLine patternSubtype = pattern == null ? null : pattern.getPolicyLineSubtype();
      {
        // The subtypes match by identity or by equals. Example: a line of subtype A whose pattern
        // names subtype B fails here, and the message carries both A and B.
        if (patternSubtype != subtype && (patternSubtype == null || subtype == null || !patternSubtype.equals(subtype))) {
          PCValidationResult result = getResult();
          result.addInvariantError(line, DisplayKey.get("Java.Invariant.PolicyLine.DoesNotMatchPattern", subtype,
          pattern == null ? null : pattern.getPolicyLineSubtype()));
        }
      }
    }
  }

  public void partOfProductReferencedByPolicy(PolicyLine line) {
    getContext().addToVisited(this, "partOfProductReferencedByPolicy");
    PolicyLinePattern lp = line == null ? null : line.getPattern();
    // A one-element array hands the product to ProductMatch, which reads p[0] on each call.
    Product[] p = new Product[1];
    {
      // The product comes from the line's branch, through its policy. A null at any link leaves
      // p[0] null.
      PolicyPeriod period = line == null ? null : line.getBranch();
      Policy policy = period == null ? null : period.getPolicy();
      p[0] = policy == null ? null : policy.getProduct();
    }
    List plps = lp == null ? null : lp.getProductPolicyLinePatterns();
    // With no product or no pattern list there is nothing to compare, and no error is raised.
    if (p[0] != null && plps != null) {
      ProductMatch f = new ProductMatch(p);
      if (plps == null) throw new NullPointerException();
      // An error is added when none of the line pattern's product line patterns names this
      // product. An empty list matches nothing, so it reports as well.
      if (!CoreIterableEnhancement.hasMatch(plps, f)) {
        getResult().addInvariantError(line, DisplayKey.get("Java.Invariant.PolicyLinePattern.ShouldBeLegalForProduct",
        lp,
        p[0]));
      }
    }
  }

  /**
   * Predicate for hasMatch. It returns true when the product line pattern's product is the one in
   * p[0], by identity or by equals. A null entry yields a null product and matches only a null
   * p[0].
   */
  public class ProductMatch extends Function1 {
    private final Product[] p;

    static {
      Bootstrap.init();
    }

    public ProductMatch(Product[] p) {
      super();
      this.p = p;
    }

    @Override
    public final Object invoke(Object plp) {
      ProductPolicyLinePattern plp1 = (ProductPolicyLinePattern) plp;
      Product prod = plp1 == null ? null : plp1.getProduct();
      return p[0] == prod || (p[0] != null && prod != null && p[0].equals(prod));
    }
  }

  /**
   * Walks period, then lines, then coverables, then clauses, flattening each level into an array.
   * It then checks the cov terms of every clause against the period's offering, which is read once
   * at the top.
   */
  public void checkClauses() {
    PolicyPeriod period = getPeriod();
    Offering offering = period == null ? null : period.getOffering();
    PolicyPeriod period1 = getPeriod();
    PolicyLine[] lines = period1 == null ? null : period1.getLines();
    Coverable coverables[] = null;
    {
      ArrayList coverables_TEMP = new ArrayList();
      PolicyLine[] array = lines;
      // A null array gets length -1, and the null guard below skips it. Otherwise i starts at -1
      // and is raised before each read. With 3 lines, iterationTotal is 2 and i takes 0, 1, 2.
      // With 0 lines, iterationTotal is -1 and the body never runs.
      int length = array == null ? -1 : array.length;
      {
        int iterationTotal = length - 1;
        int i = -1;
        Object cur = null;
        if (array != null) {
          while (i != iterationTotal) {
            i++;
            cur = array[i];
            {
              PolicyLine line = (PolicyLine) cur;
              Coverable[] a = line == null ? null : line.getAllCoverables();
              coverables_TEMP.addAll(AbstractMemberExpansionTransformer.arrayToCollection(a));
            }
          }
        }
      }
      // The collected items are copied into a typed Coverable array, so the next pass can walk it
      // the same way.
      coverables = (Coverable[]) AbstractMemberExpansionTransformer.listToArray(coverables_TEMP, Coverable.class);
    }
    Clause clauses[] = null;
    {
      ArrayList clauses_TEMP = new ArrayList();
      Coverable[] array = coverables;
      int length = array == null ? -1 : array.length;
      {
        int iterationTotal = length - 1;
        int i = -1;
        Object cur = null;
        if (array != null) {
          while (i != iterationTotal) {
            i++;
            cur = array[i];
            {
              Coverable coverable = (Coverable) cur;
              // Coverages, conditions and exclusions are all Clause instances, so all three kinds
              // get the cov term checks.
              Clause[] a = coverable == null ? null : coverable.getCoveragesConditionsAndExclusionsFromCoverable();
              clauses_TEMP.addAll(AbstractMemberExpansionTransformer.arrayToCollection(a));
            }
          }
        }
      }
      clauses = (Clause[]) AbstractMemberExpansionTransformer.listToArray(clauses_TEMP, Clause.class);
    }
    {
      Clause[] array = clauses;
      int length = array == null ? -1 : array.length;
      {
        int iterationTotal = length - 1;
        int i = -1;
        Object cur = null;
        if (array != null) {
          while (i != iterationTotal) {
            i++;
            cur = array[i];
            {
              Clause c = (Clause) cur;
              // Every clause shares the one offering fetched at the top, rather than deriving its
              // own as checkCovTerms does.
              checkCovTermsWithOffering(c, offering);
            }
          }
        }
      }
    }
  }

  /**
   * Entry point for a single coverage. It derives the offering by walking the coverage, its owning
   * coverable, the policy line and the branch. A null at any step passes a null offering on to
   * checkCovTermsWithOffering.
   */
  public void checkCovTerms(Coverage cov) {
    Coverable coverable = cov == null ? null : cov.getOwningCoverable();
    PolicyLine policyLine = coverable == null ? null : coverable.getPolicyLine();
    PolicyPeriod branch = policyLine == null ? null : policyLine.getBranch();
    Offering offering = branch == null ? null : branch.getOffering();
    checkCovTermsWithOffering(cov, offering);
  }

  /**
   * For each cov term of the clause, it first reports a required term that has no value. Then, for
   * direct, date-time and option terms that have a value, it checks that value against the lower
   * and upper bounds. Generic, typekey and package terms get only the required check. Every error
   * is attached to the clause.
   */
  public void checkCovTermsWithOffering(Clause clause, Offering offering) {
    ClausePattern pattern = clause == null ? null : clause.getPattern();
    // The clause name is lowercased once and used in every message for this clause.
    String name = (pattern == null ? null : pattern.getClauseName()).toLowerCase();
    CovTerm[] terms = clause == null ? null : clause.getCovTerms();
    {
      CovTerm[] array = terms;
      int length = array == null ? -1 : array.length;
      {
        int iterationTotal = length - 1;
        int i = -1;
        Object cur = null;
        if (array != null) {
          while (i != iterationTotal) {
            i++;
            cur = array[i];
            {
              CovTerm term = (CovTerm) cur;
              CovTermPattern termPattern = term == null ? null : term.getPattern();
              // A term with no pattern counts as not required. A null term has a null pattern, so
              // hasNullValue is only reached with a non-null term.
              boolean required = termPattern == null ? false : termPattern.getRequired();
              if (required && hasNullValue(term)) {
                PCValidationResult result = getResult();
                result.addInvariantError(clause, DisplayKey.get("Java.Invariant.CovTerm.MissingRequired",
                name,
                term == null ? null : term.getPattern()));
              }
              // Direct terms take their bounds from the pattern. The pattern is given the term,
              // the offering and the clause currency, so the limits can differ by offering and
              // currency.
              if (term instanceof DirectCovTerm) {
                java.math.BigDecimal val = null;
                {
                  CovTerm term1 = term;
                  DirectCovTerm directCovTerm = term1 instanceof DirectCovTerm || term1 == null ? (DirectCovTerm) term1 : (DirectCovTerm) TypeAsTransformer.coerceValue(term1, TypeSystem.getByFullName("gw.api.domain.covterm.DirectCovTerm", "_default_"), RuntimeCoercer.instance());
                  val = directCovTerm == null ? null : directCovTerm.getValue();
                }
                // A missing value skips the bound checks. The required check above already covers
                // a required term with no value.
                if (val != null) {
                  DirectCovTermPattern pattern2 = null;
                  java.math.BigDecimal min = null;
                  {
                    CovTerm term1 = term;
                    DirectCovTerm directCovTerm1 = term1 instanceof DirectCovTerm || term1 == null ? (DirectCovTerm) term1 : (DirectCovTerm) TypeAsTransformer.coerceValue(term1, TypeSystem.getByFullName("gw.api.domain.covterm.DirectCovTerm", "_default_"), RuntimeCoercer.instance());
                    pattern2 = directCovTerm1 == null ? null : directCovTerm1.getPattern();
                    CovTerm term2 = term;
                    DirectCovTerm directCovTerm2 = term2 instanceof DirectCovTerm || term2 == null ? (DirectCovTerm) term2 : (DirectCovTerm) TypeAsTransformer.coerceValue(term2, TypeSystem.getByFullName("gw.api.domain.covterm.DirectCovTerm", "_default_"), RuntimeCoercer.instance());
                    // The minimum and maximum are both fetched before any comparison. Either may
                    // come back null, which turns off that side of the test.
                    min = pattern2.getMinVal(directCovTerm2, offering, clause == null ? null : clause.getCurrency());
                  }
                  java.math.BigDecimal max = null;
                  {
                    CovTerm term3 = term;
                    DirectCovTerm directCovTerm4 = term3 instanceof DirectCovTerm || term3 == null ? (DirectCovTerm) term3 : (DirectCovTerm) TypeAsTransformer.coerceValue(term3, TypeSystem.getByFullName("gw.api.domain.covterm.DirectCovTerm", "_default_"), RuntimeCoercer.instance());
                    max = pattern2.getMaxVal(directCovTerm4, offering, clause == null ? null : clause.getCurrency());
                  }
                  if (min != null) {
                    // A value strictly below the minimum fails, and a value equal to it passes.
                    // Example: minimum 1000 with value 500 reports the minimum message carrying
                    // 1000.
                    if (val != null && min != null && val.compareTo(min) < 0) {
                      getResult().addInvariantError(clause, DisplayKey.get("Web.Policy.PolicyPeriod.Validation.Number.MinimumNumber.CovTerm",
                      name,
                      pattern2,
                      min));
                      // After a minimum error the maximum test is skipped for this term, so one
                      // term reports at most one bound error.
                      continue;
                    }
                  }
                  if (max != null) {
                    if (val != null && max != null && val.compareTo(max) > 0) {
                      getResult().addInvariantError(clause, DisplayKey.get("Web.Policy.PolicyPeriod.Validation.Number.MaximumNumber.CovTerm",
                      name,
                      pattern2,
                      max));
                    }
                  }
                }
              } else if (term instanceof DateTimeCovTerm) {
                // Date-time terms read their bounds from the term itself, not from the pattern
                // with offering and currency.
                java.util.Date val = null;
                {
                  CovTerm term1 = term;
                  DateTimeCovTerm dateTimeCovTerm = term1 instanceof DateTimeCovTerm || term1 == null ? (DateTimeCovTerm) term1 : (DateTimeCovTerm) TypeAsTransformer.coerceValue(term1, TypeSystem.getByFullName("gw.api.domain.covterm.DateTimeCovTerm", "_default_"), RuntimeCoercer.instance());
                  val = dateTimeCovTerm == null ? null : dateTimeCovTerm.getValue();
                }
                if (val != null) {
                  java.util.Date min = null;
                  {
                    CovTerm term1 = term;
                    DateTimeCovTerm dateTimeCovTerm1 = term1 instanceof DateTimeCovTerm || term1 == null ? (DateTimeCovTerm) term1 : (DateTimeCovTerm) TypeAsTransformer.coerceValue(term1, TypeSystem.getByFullName("gw.api.domain.covterm.DateTimeCovTerm", "_default_"), RuntimeCoercer.instance());
                    min = dateTimeCovTerm1 == null ? null : dateTimeCovTerm1.getMinVal();
                  }
                  java.util.Date max = null;
                  {
                    CovTerm term1 = term;
                    DateTimeCovTerm dateTimeCovTerm2 = term1 instanceof DateTimeCovTerm || term1 == null ? (DateTimeCovTerm) term1 : (DateTimeCovTerm) TypeAsTransformer.coerceValue(term1, TypeSystem.getByFullName("gw.api.domain.covterm.DateTimeCovTerm", "_default_"), RuntimeCoercer.instance());
                    max = dateTimeCovTerm2 == null ? null : dateTimeCovTerm2.getMaxVal();
                  }
                  if (min != null) {
                    if (val != null && min != null && val.compareTo(min) < 0) {
                      PCValidationResult result = getResult();
                      CovTermPattern pattern2 = null;
                      {
                        CovTerm term1 = term;
                        DateTimeCovTerm dateTimeCovTerm3 = term1 instanceof DateTimeCovTerm || term1 == null ? (DateTimeCovTerm) term1 : (DateTimeCovTerm) TypeAsTransformer.coerceValue(term1, TypeSystem.getByFullName("gw.api.domain.covterm.DateTimeCovTerm", "_default_"), RuntimeCoercer.instance());
                        pattern2 = dateTimeCovTerm3 == null ? null : dateTimeCovTerm3.getPattern();
                      }
                      // Dates in the message appear in short format. The raw Date is used only for
                      // the comparison.
                      result.addInvariantError(clause, DisplayKey.get("Web.Policy.PolicyPeriod.Validation.Date.MinimumDate.CovTerm",
                      name,
                      pattern2,
                      min == null ? null : PCDateCoreEnhancement.getShortFormat(min)));
                      continue;
                    }
                  }
                  if (max != null) {
                    if (val != null && max != null && val.compareTo(max) > 0) {
                      PCValidationResult result = getResult();
                      CovTermPattern pattern2 = null;
                      {
                        CovTerm term1 = term;
                        DateTimeCovTerm dateTimeCovTerm4 = term1 instanceof DateTimeCovTerm || term1 == null ? (DateTimeCovTerm) term1 : (DateTimeCovTerm) TypeAsTransformer.coerceValue(term1, TypeSystem.getByFullName("gw.api.domain.covterm.DateTimeCovTerm", "_default_"), RuntimeCoercer.instance());
                        pattern2 = dateTimeCovTerm4 == null ? null : dateTimeCovTerm4.getPattern();
                      }
                      result.addInvariantError(clause, DisplayKey.get("Web.Policy.PolicyPeriod.Validation.Date.MaximumDate.CovTerm",
                      name,
                      pattern2,
                      max == null ? null : PCDateCoreEnhancement.getShortFormat(max)));
                    }
                  }
                }
              } else if (term instanceof OptionCovTerm) {
                // Option terms are compared by getValue, a BigDecimal, while hasNullValue tests
                // getOptionValue for the required check.
                java.math.BigDecimal val = null;
                {
                  CovTerm term1 = term;
                  OptionCovTerm optionCovTerm = term1 instanceof OptionCovTerm || term1 == null ? (OptionCovTerm) term1 : (OptionCovTerm) TypeAsTransformer.coerceValue(term1, TypeSystem.getByFullName("gw.api.domain.covterm.OptionCovTerm", "_default_"), RuntimeCoercer.instance());
                  val = optionCovTerm == null ? null : optionCovTerm.getValue();
                }
                if (val != null) {
                  java.math.BigDecimal min = null;
                  {
                    CovTerm term1 = term;
                    OptionCovTerm optionCovTerm1 = term1 instanceof OptionCovTerm || term1 == null ? (OptionCovTerm) term1 : (OptionCovTerm) TypeAsTransformer.coerceValue(term1, TypeSystem.getByFullName("gw.api.domain.covterm.OptionCovTerm", "_default_"), RuntimeCoercer.instance());
                    min = optionCovTerm1 == null ? null : optionCovTerm1.getMinVal();
                  }
                  java.math.BigDecimal max = null;
                  {
                    CovTerm term1 = term;
                    OptionCovTerm optionCovTerm2 = term1 instanceof OptionCovTerm || term1 == null ? (OptionCovTerm) term1 : (OptionCovTerm) TypeAsTransformer.coerceValue(term1, TypeSystem.getByFullName("gw.api.domain.covterm.OptionCovTerm", "_default_"), RuntimeCoercer.instance());
                    max = optionCovTerm2 == null ? null : optionCovTerm2.getMaxVal();
                  }
                  if (min != null) {
                    if (val != null && min != null && val.compareTo(min) < 0) {
                      PCValidationResult result = getResult();
                      OptionCovTermPattern pattern2 = null;
                      {
                        CovTerm term1 = term;
                        OptionCovTerm optionCovTerm3 = term1 instanceof OptionCovTerm || term1 == null ? (OptionCovTerm) term1 : (OptionCovTerm) TypeAsTransformer.coerceValue(term1, TypeSystem.getByFullName("gw.api.domain.covterm.OptionCovTerm", "_default_"), RuntimeCoercer.instance());
                        pattern2 = optionCovTerm3 == null ? null : optionCovTerm3.getPattern();
                      }
                      // Option terms use their own message keys, apart from the direct term keys.
                      // They follow the same strict comparison and the same rule of skipping the
                      // maximum after a minimum error.
                      result.addInvariantError(clause, DisplayKey.get("Web.Policy.PolicyPeriod.Validation.Number.MinimumNumber.OptionCovTerm",
                      name,
                      pattern2,
                      min));
                      continue;
                    }
                  }
                  if (max != null) {
                    if (val != null && max != null && val.compareTo(max) > 0) {
                      PCValidationResult result = getResult();
                      OptionCovTermPattern pattern2 = null;
                      {
                        CovTerm term1 = term;
                        OptionCovTerm optionCovTerm4 = term1 instanceof OptionCovTerm || term1 == null ? (OptionCovTerm) term1 : (OptionCovTerm) TypeAsTransformer.coerceValue(term1, TypeSystem.getByFullName("gw.api.domain.covterm.OptionCovTerm", "_default_"), RuntimeCoercer.instance());
                        pattern2 = optionCovTerm4 == null ? null : optionCovTerm4.getPattern();
                      }
                      result.addInvariantError(clause, DisplayKey.get("Web.Policy.PolicyPeriod.Validation.Number.MaximumNumber.OptionCovTerm",
                      name,
                      pattern2,
                      max));
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Decides emptiness by subtype: each branch reads that subtype's value accessor and returns true
   * when the value is null. A term that is none of the five subtypes, including null, falls to the
   * last branch and raises IllegalArgumentException naming its runtime type.
   */
  public boolean hasNullValue(CovTerm term) {
    if (term instanceof DirectCovTerm) {
      DirectCovTerm directCovTerm = term instanceof DirectCovTerm || term == null ? (DirectCovTerm) term : (DirectCovTerm) TypeAsTransformer.coerceValue(term, TypeSystem.getByFullName("gw.api.domain.covterm.DirectCovTerm", "_default_"), RuntimeCoercer.instance());
      java.math.BigDecimal value = directCovTerm == null ? null : directCovTerm.getValue();
      return value == null;
    } else if (term instanceof GenericCovTerm) {
      GenericCovTerm genericCovTerm = term instanceof GenericCovTerm || term == null ? (GenericCovTerm) term : (GenericCovTerm) TypeAsTransformer.coerceValue(term, TypeSystem.getByFullName("gw.api.domain.covterm.GenericCovTerm", "_default_").getParameterizedType(TypeSystem.get(java.lang.Object.class)), RuntimeCoercer.instance());
      Object value = genericCovTerm == null ? null : genericCovTerm.getValue();
      return value == null;
    } else if (term instanceof TypekeyCovTerm) {
      TypekeyCovTerm typekeyCovTerm = term instanceof TypekeyCovTerm || term == null ? (TypekeyCovTerm) term : (TypekeyCovTerm) TypeAsTransformer.coerceValue(term, TypeSystem.getByFullName("gw.api.domain.covterm.TypekeyCovTerm", "_default_").getParameterizedType(TypeSystem.getByFullName("gw.entity.TypeKey", "_default_")), RuntimeCoercer.instance());
      gw.entity.TypeKey value = typekeyCovTerm == null ? null : typekeyCovTerm.getValue();
      return value == null;
    } else if (term instanceof OptionCovTerm) {
      OptionCovTerm optionCovTerm = term instanceof OptionCovTerm || term == null ? (OptionCovTerm) term : (OptionCovTerm) TypeAsTransformer.coerceValue(term, TypeSystem.getByFullName("gw.api.domain.covterm.OptionCovTerm", "_default_"), RuntimeCoercer.instance());
      // For option terms, the selected option, not the numeric value, decides emptiness.
      gw.api.productmodel.CovTermOpt value = optionCovTerm == null ? null : optionCovTerm.getOptionValue();
      return value == null;
    } else if (term instanceof PackageCovTerm) {
      PackageCovTerm packageCovTerm = term instanceof PackageCovTerm || term == null ? (PackageCovTerm) term : (PackageCovTerm) TypeAsTransformer.coerceValue(term, TypeSystem.getByFullName("gw.api.domain.covterm.PackageCovTerm", "_default_"), RuntimeCoercer.instance());
      gw.api.productmodel.CovTermPack value = packageCovTerm == null ? null : packageCovTerm.getPackageValue();
      return value == null;
    } else {
      IType type = term == null ? TypeSystem.get(void.class) : GosuRuntimeMethods.typeof(term);
      throw new IllegalArgumentException("Unknown CovTerm subtype " + (type == null ? null : type.getName()));
    }
  }

  /**
   * Gathers every modifiable of the period through the period extension and flattens their
   * modifiers into one array. For each modifier it checks the rate, then checks each of its rate
   * factors for pattern and bounds.
   */
  public void checkModifiersAndRateFactors() {
    Modifiable[] modifiables = PCExtensionInterfacesEnhancement.getIPolicyPeriodExtensions().getAllModifiables(getPeriod());
    Modifier mods[] = null;
    {
      ArrayList mods_TEMP = new ArrayList();
      Modifiable[] array = modifiables;
      int length = array == null ? -1 : array.length;
      {
        int iterationTotal = length - 1;
        int i = -1;
        Object cur = null;
        if (array != null) {
          while (i != iterationTotal) {
            i++;
            cur = array[i];
            {
              Modifiable mods_EXP = (Modifiable) cur;
              Modifier[] a = mods_EXP == null ? null : mods_EXP.getModifiers();
              mods_TEMP.addAll(AbstractMemberExpansionTransformer.arrayToCollection(a));
            }
          }
        }
      }
      // The flattening uses the same null-skipping loop as checkClauses. A modifiable with no
      // modifiers adds nothing.
      mods = (Modifier[]) AbstractMemberExpansionTransformer.listToArray(mods_TEMP, Modifier.class);
    }
    {
      Modifier[] array = mods;
      int length = array == null ? -1 : array.length;
      {
        int iterationTotal = length - 1;
        int i = -1;
        Object cur = null;
        if (array != null) {
          while (i != iterationTotal) {
            i++;
            cur = array[i];
            {
              Modifier m = (Modifier) cur;
              // The modifier's own rate check runs before its rate factors, and a failing modifier
              // still has its factors checked.
              rateValueWithinBounds(m);
              RateFactor[] rateFactors = m == null ? null : m.getRateFactors();
              {
                RateFactor[] array1 = rateFactors;
                int length1 = array1 == null ? -1 : array1.length;
                {
                  int iterationTotal1 = length1 - 1;
                  int i1 = -1;
                  Object cur1 = null;
                  if (array1 != null) {
                    while (i1 != iterationTotal1) {
                      i1++;
                      cur1 = array1[i1];
                      {
                        RateFactor rf = (RateFactor) cur1;
                        correctRateFactorPattern(rf);
                        rateFactorValueWithinBounds(rf);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Only rate-type modifiers are bounded here. Any other data type, or a missing pattern, skips
   * the method. A missing minimum or maximum turns off just that side.
   */
  public void rateValueWithinBounds(Modifier mod) {
    getContext().addToVisited(this, "rateValueWithinBounds");
    {
      ModifierDataType dt1 = ModifierDataType.TC_RATE;
      ModifierPatternBase pattern = mod == null ? null : mod.getPattern();
      ModifierDataType dt2 = pattern == null ? null : pattern.getModifierDataType();
      if (dt1 == dt2 || dt1 != null && dt2 != null && dt1.equals(dt2)) {
        java.math.BigDecimal rate = mod == null ? null : mod.getRateModifier();
        java.math.BigDecimal minimum = mod == null ? null : mod.getMinimum();
        if (minimum != null && rate != null) {
          // The test reads "minimum > rate", so a rate equal to the minimum passes. A minimum of
          // -0.25 and a rate of -0.30 reports an error.
          if (minimum != null && rate != null && minimum.compareTo(rate) > 0) {
            getResult().addInvariantError(mod, DisplayKey.get("Java.Invariant.Modifier.RateBelowLowerBound",
            rate,
            minimum));
          }
        }
        java.math.BigDecimal maximum = mod == null ? null : mod.getMaximum();
        if (maximum != null && rate != null) {
          // The test reads "maximum < rate". A rate equal to the maximum passes.
          if (maximum != null && rate != null && maximum.compareTo(rate) < 0) {
            getResult().addInvariantError(mod, DisplayKey.get("Java.Invariant.Modifier.RateAboveUpperBound",
            rate,
            maximum));
          }
        }
      }
    }
  }

  /**
   * Reports when the rate factor's pattern belongs to a different modifier pattern than that of
   * the modifier owning the factor. A factor with no pattern compares as null and is reported.
   */
  public void correctRateFactorPattern(RateFactor rf) {
    Modifier modifier = rf == null ? null : rf.getModifier();
    ModifierPatternBase pattern = modifier == null ? null : modifier.getPattern();
    RateFactorPatternBase pattern1 = rf == null ? null : rf.getPattern();
    {
      if (!pattern.equals(pattern1 == null ? null : pattern1.getModifierPattern())) {
        getResult().addInvariantError(rf, DisplayKey.get("Java.Invariant.Modifier.ScheduleCredit.RateFactor.WrongPattern",
        pattern1,
        pattern));
      }
    }
  }

  /**
   * The value tested is the factor's assessment, checked against the factor's own minimum and
   * maximum. A null assessment skips both sides. Example: maximum 0.10 with assessment 0.15 adds
   * the above-upper-bound error carrying both numbers.
   */
  public void rateFactorValueWithinBounds(RateFactor rf) {
    getContext().addToVisited(this, "rateFactorValueWithinBounds");
    java.math.BigDecimal rate = rf == null ? null : rf.getAssessment();
    java.math.BigDecimal minimum = rf == null ? null : rf.getMinimum();
    if (minimum != null && rate != null) {
      // As in the modifier check, this fires when the minimum exceeds the assessment. Equal values
      // pass.
      if (minimum != null && rate != null && minimum.compareTo(rate) > 0) {
        getResult().addInvariantError(rf, DisplayKey.get("Java.Invariant.Modifier.ScheduleCredit.RateFactor.RateBelowLowerBound",
        rate,
        minimum));
      }
    }
    java.math.BigDecimal maximum = rf == null ? null : rf.getMaximum();
    if (maximum != null && rate != null) {
      if (maximum != null && rate != null && maximum.compareTo(rate) < 0) {
        getResult().addInvariantError(rf, DisplayKey.get("Java.Invariant.Modifier.ScheduleCredit.RateFactor.RateAboveUpperBound",
        rate,
        maximum));
      }
    }
  }

  /**
   * Runs only when the period has a business auto line, and then sends each of its coverage symbol
   * groups through SymbolGroupCheck. A null group array throws NullPointerException.
   */
  public void checkCoverageSymbolGroups() {
    if (PCExtensionInterfacesEnhancement.getIPolicyPeriodExtensions().doesBusinessAutoLineExist(getPeriod())) {
      BusinessAutoLine bal = PCExtensionInterfacesEnhancement.getIPolicyPeriodExtensions().getBusinessAutoLine(getPeriod());
      CoverageSymbolGroup[] groups = bal == null ? null : bal.getCoverageSymbolGroups();
      {
        SymbolGroupCheck f = new SymbolGroupCheck();
        if (groups == null) throw new NullPointerException();
        CoreArrayEnhancement.each(groups, f);
      }
    }
  }

  /**
   * Applies the three group checks in order: group pattern against line pattern, each symbol's
   * pattern against the group pattern, then duplicate symbols. All three run whatever the earlier
   * ones found.
   */
  public class SymbolGroupCheck extends Procedure1 {
    static {
      Bootstrap.init();
    }

    @Override
    public final void invoke(Object sg) {
      CoverageSymbolGroup group = (CoverageSymbolGroup) sg;
      correctPolicyLinePattern(group);
      symbolHasCorrectPattern(group);
      eachSymbolOnlyAppearsOnce(group);
    }
  }

  /**
   * The group pattern must name the same policy line pattern as the line that holds the group. The
   * error is attached to the line, not the group, and names the group and the line pattern.
   */
  public void correctPolicyLinePattern(CoverageSymbolGroup group) {
    CoverageSymbolGroupPattern pattern = group == null ? null : group.getPattern();
    PolicyLine line = group == null ? null : group.getPolicyLine();
    PolicyLinePattern pattern1 = line == null ? null : line.getPattern();
    {
      if (!pattern1.equals(pattern == null ? null : pattern.getPolicyLinePattern())) {
        getResult().addInvariantError(line, DisplayKey.get("Java.Invariant.PolicyLine.CoverageSymbolGroup.WrongPattern",
        group,
        pattern1));
      }
    }
  }

  /**
   * Each symbol's pattern is looked up by public ID from its pattern code, and that pattern's
   * group pattern must equal the group's own. A code that finds no pattern gives a null group
   * pattern, which is reported unless the group's pattern is also null.
   */
  public void symbolHasCorrectPattern(CoverageSymbolGroup group) {
    CoverageSymbolGroupPattern pattern = group == null ? null : group.getPattern();
    CoverageSymbol[] symbols = group == null ? null : group.getCoverageSymbols();
    {
      CoverageSymbol[] array = symbols;
      int length = array == null ? -1 : array.length;
      {
        int iterationTotal = length - 1;
        int i = -1;
        Object cur = null;
        if (array != null) {
          while (i != iterationTotal) {
            i++;
            cur = array[i];
            {
              CoverageSymbol sym = (CoverageSymbol) cur;
              // The pattern code is the lookup key, so two symbols with the same code resolve to
              // the same pattern.
              CoverageSymbolPattern symbolPattern = CoverageSymbolPatternLookup.getByPublicID(sym == null ? null : sym.getPatternCode());
              CoverageSymbolGroupPattern groupPattern = symbolPattern == null ? null : symbolPattern.getCoverageSymbolGroupPattern();
              {
                if (pattern != groupPattern && (pattern == null || groupPattern == null || !pattern.equals(groupPattern))) {
                  getResult().addInvariantError(group, DisplayKey.get("Java.Invariant.PolicyLine.CoverageSymbolGroup.CoverageSymbol.WrongPattern",
                  sym,
                  pattern));
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Keeps the patterns seen so far. A symbol whose pattern is already present reports a duplicate,
   * and the add that follows changes nothing. Example: three symbols of one pattern produce two
   * errors. Codes that resolve to no pattern all share the one null entry, so they count as
   * duplicates too.
   */
  public void eachSymbolOnlyAppearsOnce(CoverageSymbolGroup group) {
    HashSet symbolPatterns = new HashSet();
    CoverageSymbol[] symbols = group == null ? null : group.getCoverageSymbols();
    {
      CoverageSymbol[] array = symbols;
      int length = array == null ? -1 : array.length;
      {
        int iterationTotal = length - 1;
        int i = -1;
        Object cur = null;
        if (array != null) {
          while (i != iterationTotal) {
            i++;
            cur = array[i];
            {
              CoverageSymbol sym = (CoverageSymbol) cur;
              CoverageSymbolPattern pattern = CoverageSymbolPatternLookup.getByPublicID(sym == null ? null : sym.getPatternCode());
              if (symbolPatterns.contains(pattern)) {
                CoverageSymbolType type = pattern == null ? null : pattern.getCoverageSymbolType();
                getResult().addInvariantError(group, DisplayKey.get("Java.Invariant.PolicyLine.CoverageSymbolGroup.CoverageSymbol.DuplicateCoverageSymbol",
                (type == null ? null : CommonServices.getCoercionManager().makeStringFrom(type)) +
                " (" + (pattern == null ? null : pattern.toString()) +
                ")"));
              }
              symbolPatterns.add(pattern);
            }
          }
        }
      }
    }
  }

  /**
   * Returns the Gosu runtime type of this instance, as the IGosuClassObject interface requires.
   */
  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }

  /**
   * The period under validation. Each check reads it through getPeriod, so calling setPeriod
   * between runs points later runs at the new period.
   */
  PolicyPeriod _policyPeriod;

  static {
    // Runs Bootstrap.init once when the class is initialized. The inner classes do the same in
    // their own static blocks.
    Bootstrap.init();
  }
}
