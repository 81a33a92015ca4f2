/*
 * Abstract product model pattern for coverage terms whose value is picked from a range of choices.
 * The available values are the subclass's value range, filtered by an availability context. That
 * context is built from the pattern's choice lookup table and the clause reference date. A default
 * value is resolved in a fixed order: the offering's selection, then product edition rules, then
 * the stored per-currency defaults. Verification checks the defaults against the known choice
 * codes and flags a missing lookup table.
 */
package com.elnovio.pc.api.productmodel;

import com.google.common.base.Objects;
import com.google.common.base.Throwables;
import com.google.common.collect.Iterables;
import com.elnovio.pc.domain.availability.AvailabilityContextScopeInternal;
import com.elnovio.pc.domain.lookups.AvailabilityContext;
import com.elnovio.pc.domain.productmodel.type.skeleton.NamedLookupTableSource;
import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelClassRegistry;
import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelInfoBuilder;
import com.elnovio.pc.system.lookuptables.LookupTable;
import com.elnovio.pl.system.locale.DisplayKey;

import entity.CovTermLookup;
import entity.CovTermOptLookup;
import entity.CovTermPackLookup;
import entity.Coverable;

import gw.api.domain.covterm.CovTerm;
import gw.api.productedition.ProductEditionService;
import gw.api.productedition.ProductModelClassProductEditionKey;
import gw.api.productedition.RuleResult;
import gw.api.productmodel.ChoiceCovTermPattern;
import gw.api.productmodel.CovTermChoice;
import gw.api.productmodel.CovTermDefault;
import gw.api.productmodel.CovTermSelection;
import gw.api.productmodel.Offering;
import gw.api.productmodel.OptionCovTermPattern;
import gw.api.productmodel.PackageCovTermPattern;
import gw.api.productmodel.ProductModelFieldVerificationIssue;
import gw.api.productmodel.ProductModelVerificationIssue;
import gw.api.util.CurrencyUtil;
import gw.entity.IEntityType;
import gw.lang.PublishInGosu;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import typekey.CovTermModelVal;
import typekey.Currency;

@PublishInGosu
public abstract class ChoiceCovTermPatternInternal<T extends CovTermChoice & Comparable> extends CovTermPatternInternal implements ChoiceCovTermPattern<T> {

  /**
   * Registers this abstract class with the shared registry, with a lookup type, the clause pattern
   * as parent and transient field, and the fields locked in production.
   */
  public static void init() {
    ProductModelClassRegistry.instance().add(
      info().withAbstract(true)
        .withLookupType(CovTermLookup.TYPE, "CovTermLookupBuilder", new NamedLookupTableSource(LOOKUP_TABLE_NAME))
        .withParentField(CLAUSE_PATTERN)
        .withTransientFields(CLAUSE_PATTERN)
        .withLockedInProduction(true)
        .withLockedFields(CLAUSE_PATTERN, COVERAGE_COLUMN)
        .build());
  }

  /**
   * @inheritDoc
   */
  @Override
  public List<T> getAvailableValues(CovTerm covTerm) {
    return findAvailableValues(covTerm);
  }

  @Override
  public List<T> getOrderedAvailableValues(CovTerm covTerm) {
    List<T> values = getAvailableValues(covTerm);
    // Sorts in place by T's natural order, so the list that getAvailableValues returned is itself
    // reordered.
    Collections.sort(values);
    return values;
  }

  protected List<T> findAvailableValues(CovTerm rootBean) {
    // The context is computed once and reused for every option in the value range.
    AvailabilityContext availabilityContext = getChoiceAvailabilityContext(rootBean);
    return getValueRange().stream()
            .filter((option -> option.isAvailable(availabilityContext, rootBean)))
            .collect(Collectors.toList());
  }

  public AvailabilityContext getChoiceAvailabilityContext(CovTerm rootBean) {
    // The clause's reference date selects which lookup data applies.
    Date referenceDateForLookup = rootBean.getClause().getReferenceDate();
    return AvailabilityContextScopeInternal.getAvailabilityLookupTableManager()
            .getLookupContext(getChoiceLookupTableName(), rootBean, referenceDateForLookup);
  }

  protected abstract Collection<T> getValueRange();

  protected abstract CovTermModelVal getValueType();

  protected abstract T findChoiceByCode(String code);

  protected abstract String renderDefaultVerificationMessage(String code);

  public IEntityType getChoiceLookupType() {
    return getChoiceLookupTable().getLookupIntrinsicType();
  }

  @Override
  public LookupTable getChoiceLookupTable() {
    return AvailabilityContextScopeInternal.getAvailabilityLookupTableManager().getLookupTable(getChoiceLookupTableName());
  }

  @Override
  public String getDefaultValue(Offering offering, CovTerm covTerm) {
    // Resolution order, for example: a selection default "100" wins outright. With no selection
    // default, any rule result is used. With neither, the stored default for the clause currency
    // is used.
    CovTermSelection covTermSelection = getCovTermSelection(offering);
    if (covTermSelection != null) {
      String defaultValue = covTermSelection.getDefaultValue();
      if (defaultValue != null) {
        return defaultValue;
      }
    }

    Coverable coverable = covTerm.getClause().getOwningCoverable();
    // Check for rules
    ProductModelClassProductEditionKey productEditionKey = new ProductModelClassProductEditionKey(this);
    RuleResult<String> ruleResult = ProductEditionService.getInstance().evaluateDefaultValueRules(coverable.getPolicyLine(), coverable, productEditionKey);
    // When rules exist, their result is returned even if it is null, and stored defaults are not
    // consulted.
    if (ruleResult.rulesFound()) {
      return ruleResult.getResult();
    }

    return getDefaultValueRaw(covTerm.getClause().getCurrency());
  }

  @Override
  public String getDefaultValueRaw() {
    return getDefaultValueRaw(CurrencyUtil.getDefaultCurrency());
  }

  @Override
  public String getDefaultValueRaw(Currency currency) {
    // Non-money terms search with a null currency, so only a default without a currency can match.
    currency = checkIfCurrencyShouldBeUsedForLookup(currency);
    List<CovTermDefault> defaults = getDefaults();
    if (defaults != null) {
      for (CovTermDefault aDefault : defaults) {
        // Objects.equal treats two nulls as equal. A money term in USD picks the USD default, and
        // an option term passes null to match the currency-less default.
        if (Objects.equal(aDefault.getCurrency(), currency)) {
          return aDefault.getDefaultValue();
        }
      }
    }
    return null;
  }

  @Override
  public List<CovTermDefault> getDefaults() {
    return DEFAULTS.get(this);
  }

  private Currency checkIfCurrencyShouldBeUsedForLookup(Currency currency) {
    return CovTermModelVal.getTypeKey("money").equals(getValueType()) ? currency : null;
  }

  public void verifyDefaults(List<ProductModelVerificationIssue> issues) {
    List<CovTermDefault> defaults = getDefaults();
    // Duplicate currencies among the defaults are reported once for the whole list. After that,
    // each default is checked on its own.
    if (defaults.size() > 0) {
      verifyDistinctValues(this, DEFAULTS, CovTermDefault.CURRENCY, issues, new DisplayKey("Java.ValidationError.ProductModel.ChoiceCovTerm.DuplicateCurrencyLimits"));
      for (CovTermDefault aDefault : defaults) {
        String code = aDefault.getDefaultValue();
        if (code == null) {
          // A default with no code is skipped entirely, including its own field verification.
          continue;
        }
        T defaultChoiceValue = findChoiceByCode(code);
        if (defaultChoiceValue == null) {
          // The code must resolve to one of this pattern's choices, otherwise an error is reported
          // against the defaults field.
          issues.add(new ProductModelFieldVerificationIssue(ProductModelVerificationIssue.IssueLevel.ERROR, this, DEFAULTS, renderDefaultVerificationMessage(code)));
        }
        aDefault.verifyFields(issues);
      }
    }
  }

  public String getChoiceLookupTableName() {
    return CHOICE_LOOKUP_TABLE_NAME.get(this);
  }

  private static ProductModelInfoBuilder<ChoiceCovTermPatternInternal> info() {
    return new ProductModelInfoBuilder<ChoiceCovTermPatternInternal>(ChoiceCovTermPatternInternal.class, "ChoiceCovTermPatternBuilder");
  }

  public static boolean isChoiceTerm(String covTermType) {
    try {
      Class<? extends ProductModelObjectBase> aClass = ProductModelClassRegistry.instance().getClassByRelativeName(covTermType);
      return ChoiceCovTermPattern.class.isAssignableFrom(aClass);
    } catch (Exception e) {
      // Any failure from the registry lookup or the class check is rethrown unchecked.
      throw Throwables.propagate(e);
    }
  }

  /**
   * Maps the term type's simple name to its lookup entity type, then returns the first compatible
   * table name, or null when none is compatible.
   */
  public static String getDefaultChoiceLookupTable(String covTermType, IEntityType coveredType) {
    IEntityType lookupType;
    if (covTermType.equals(OptionCovTermPattern.class.getSimpleName())) {
      lookupType = CovTermOptLookup.TYPE.get();
    } else if (covTermType.equals(PackageCovTermPattern.class.getSimpleName())) {
      lookupType = CovTermPackLookup.TYPE.get();
    } else {
      // only option and package are supported now
      throw new IllegalArgumentException("Unable to resolve a default lookup type for a coverage term of type " + covTermType);
    }
    List<String> lookupTableNames = AvailabilityContextScopeInternal.getAvailabilityLookupTableManager().getCompatibleLookupTableNames(lookupType, coveredType);
    return Iterables.getFirst(lookupTableNames, null);
  }

  @Override
  protected void verifyFields(List<ProductModelVerificationIssue> issues) {
    super.verifyFields(issues);
    verifyDefaults(issues);

    // Reported against the table-name field when that name resolves to no lookup table.
    if (getChoiceLookupTable() == null) {
      issues.add(new ProductModelFieldVerificationIssue(ProductModelVerificationIssue.IssueLevel.ERROR, this, CHOICE_LOOKUP_TABLE_NAME, new DisplayKey("Java.ValidationError.ProductModel.ChoiceCovTerm").localize()));
    }
  }

}
