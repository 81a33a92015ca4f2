/*
 * Abstract base for a single choice offered by a choice coverage term pattern. It registers its
 * class metadata with the pattern as parent field. A choice is available when it is activated,
 * belongs to the term's pattern and is not disabled by the offering. On top of that, it must
 * either pass the lookup context, product edition rules and its script, or qualify for
 * grandfathering. Verification checks the availability script, the currency and the choice codes.
 * The getters read stored field values or delegate to the owning pattern.
 */
package com.elnovio.pc.api.productmodel;

import com.elnovio.pc.domain.lookups.AvailabilityContext;
import com.elnovio.pc.domain.productmodel.AvailabilitySymbolSetProvider;
import com.elnovio.pc.domain.productmodel.AvailableByScript;
import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelClassRegistry;
import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelInfoBuilder;
import com.elnovio.pc.system.lookuptables.LookupTable;
import com.elnovio.pc.system.lookuptables.LookupTableDimension;
import com.elnovio.pl.system.locale.DisplayKey;

import entity.Coverable;
import entity.PolicyLine;

import gw.api.domain.covterm.CovTerm;
import gw.api.productedition.ProductEditionService;
import gw.api.productedition.ProductModelClassProductEditionKey;
import gw.api.productmodel.ChoiceCovTermPattern;
import gw.api.productmodel.CovTermChoice;
import gw.api.productmodel.CovTermChoiceSelection;
import gw.api.productmodel.Offering;
import gw.api.productmodel.ProductModelClass;
import gw.api.productmodel.ProductModelField;
import gw.api.productmodel.ProductModelFieldVerificationIssue;
import gw.api.productmodel.ProductModelVerificationIssue;
import gw.lang.reflect.TypeSystem;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import typekey.AvailabilityType;
import typekey.Currency;
import typekey.Jurisdiction;

/**
 * Abstract class representing any of the different (and independent) implementations of the Choice Coverage Term Product Model type.
 */
public abstract class CovTermChoiceInternal extends ProductModelObjectBase implements CovTermChoice, AvailabilitySymbolSetProvider, AvailableByScript<CovTerm> {
  public static void init() {
    ProductModelClassRegistry.instance().add(
      info().withAbstract(true)
        .withOfferingSelectionClass(CovTermChoiceSelection.class, PUBLIC_ID)
        .withParentField(COVTERM_PATTERN)
        .withTransientFields(COVTERM_PATTERN)
        .build());
  }

  @Override
  public void initDefaultValues() {
    super.initDefaultValues();
    // Runs after the superclass defaults, so the priority always starts at -1.
    PRIORITY.set(this, -1);
  }

  @Override
  protected void verifyFields(List<ProductModelVerificationIssue> issues) {
    super.verifyFields(issues);
    verifyAvailabilityScript(issues);
    verifyCurrency(issues);
  }

  protected void verifyAvailabilityScript(List<ProductModelVerificationIssue> issues) {
    // Only a non-empty script is checked. It must compile with an empty availability symbol set
    // and return boolean.
    if (StringUtils.isNotEmpty(getAvailabilityScript())) {
      verifyGosuStatementsAndReturnType(this,
        AVAILABILITY_SCRIPT,
        makeEmptyAvailabilitySymbolSet(),
        new DisplayKey("Java.ValidationError.ProductModel.BadAvailabilityScript"),
        issues, TypeSystem.get(boolean.class));
    }
  }


  protected abstract void verifyCurrency(List<ProductModelVerificationIssue> issues);

  @Override
  public boolean isAvailable(AvailabilityContext availabilityContext, CovTerm covTerm) {
    // The policy line comes from the coverable that owns the term's clause.
    return isActivated() && isAvailableByLine(availabilityContext, covTerm, covTerm.getClause().getOwningCoverable().getPolicyLine());
  }

  @Override
  public boolean isAvailableByLine(AvailabilityContext availabilityContext, CovTerm covTerm, PolicyLine policyLine) {
    Offering offering = policyLine.getBranch().getOffering();
    Coverable coverable = covTerm.getClause().getOwningCoverable();
    // The pattern match and offering checks always apply. The three availability checks
    // short-circuit, so rules run only if the lookup context passes. Grandfathering can override
    // those three checks, but not the pattern or offering checks.
    return getCovTermPattern().equals(covTerm.getPattern()) && isAvailableByOffering(offering) &&
      ((availabilityContext.isAvailable(this) && isAvailableByRules(policyLine, coverable) && isAvailableByScript(covTerm)) || isAvailableByGrandfathering(covTerm));
  }

  private boolean isAvailableByRules(PolicyLine policyLine, Coverable coverable) {
    ProductModelClassProductEditionKey productEditionKey = new ProductModelClassProductEditionKey(this);
    AvailabilityType availabilityByRules = (AvailabilityType) ProductEditionService.getInstance().evaluateAvailabilityRules(policyLine, coverable, productEditionKey).getResult();
    // A null rule result means no restriction. Any non-null result other than available excludes
    // the choice.
    return availabilityByRules == null || AvailabilityType.TC_AVAILABLE.equals(availabilityByRules);
  }

  protected abstract boolean hasCovTermOptOrCovTermPack(CovTerm covTerm);

  private boolean isAvailableByOffering(Offering offering) {
    CovTermChoiceSelection choiceSelection = getChoiceSelection(offering);
    // A choice with no selection in the offering counts as enabled.
    return choiceSelection == null || choiceSelection.isEnabled();
  }

  /**
   * Returns true if this term's AvailabilityScript field evaluates to true.
   *
   * @param covTerm
   *            the coverage term being considered
   *
   * @return whether this term is available by its availability script
   */
  @Override
  public abstract boolean isAvailableByScript(CovTerm covTerm);

  /**
   * @param covTerm
   *            the coverage term being considered
   * @return true if this term needs to be grandfathered based on date
   */
  public abstract boolean isAvailableByGrandfathering(CovTerm covTerm);

  protected final Date getGrandfatherDate(CovTerm covTerm) {
    Coverable coverable = covTerm.getClause().getOwningCoverable();
    // The date used for grandfathering is the line's reference date for the current job, for the
    // coverable's state.
    return coverable.getPolicyLine().getReferenceDateForCurrentJob(coverable.getCoverableState());
  }

  protected final Jurisdiction[] getStatesForGrandfathering(CovTerm covTerm) {
    LookupTableDimension dimension = getLookupTableStateDimension();
    // Without a state dimension the result is null, not an empty array.
    if (dimension == null) {
      return null;
    }

    Jurisdiction[] states = null;
    Object stateObject = dimension.getValuePathObject(covTerm);
    if (stateObject instanceof Jurisdiction[]) {
      states = (Jurisdiction[]) stateObject;
    } else {
      // A single value is wrapped in a one-element array. A null value becomes an array holding
      // one null.
      states = new Jurisdiction[]{(Jurisdiction) stateObject};
    }
    return states;
  }

  /**
   * This is a special dimension used for determining which states we need to apply Grandfathering to.
   *
   * @return dimension for determining the state
   */
  protected abstract LookupTableDimension getLookupTableStateDimension();

  protected abstract Class<? extends ProductModelClass> getPublicClass();

  protected <T extends CovTermChoice> void verifyChoiceCode(ProductModelField<String, T> codeField, List<ProductModelVerificationIssue> issues) {
    String codeValue = (String) ((ProductModelField) codeField).get(this);
    // StringUtils.contains returns false for a null code, so a missing code raises no space error.
    if (StringUtils.contains(codeValue, ' ')) {
      issues.add(
        new ProductModelFieldVerificationIssue(ProductModelVerificationIssue.IssueLevel.ERROR, this, codeField, new DisplayKey("Java.ValidationError.ProductModel.CovTermChoice.SpacesInCode").localize())
      );
    }
  }

  @Override
  public ChoiceCovTermPattern getCovTermPattern() {
    return COVTERM_PATTERN.get(this);
  }

  @Override
  public String getRefCode() {
    return REF_CODE.get(this);
  }

  @Override
  public String getDescription() {
    return DESCRIPTION.get(this);
  }

  @Override
  public Integer getPriority() {
    return PRIORITY.get(this);
  }

  @Override
  public Currency getCurrency() {
    return CURRENCY.get(this);
  }

  @Override
  public LookupTable getLookupTable() {
    return getCovTermPattern().getChoiceLookupTable();
  }

  @Override
  public String getLookupTableName() {
    // The cast requires the owning pattern to be a ChoiceCovTermPatternInternal, since the table
    // name is read from it.
    return ((ChoiceCovTermPatternInternal) getCovTermPattern()).getChoiceLookupTableName();
  }


  @Override
  public String getAvailabilityScript() {
    return AVAILABILITY_SCRIPT.get(this);
  }

  @Override
  public void setAvailabilityScript(String script) {
    AVAILABILITY_SCRIPT.set(this, script);
  }

  @Override
  public ProductModelField getAvailabilityScriptField() {
    return AVAILABILITY_SCRIPT;
  }

  private static ProductModelInfoBuilder<CovTermChoiceInternal> info() {
    return new ProductModelInfoBuilder<CovTermChoiceInternal>(CovTermChoiceInternal.class, "CovTermChoiceBuilder");
  }
}
