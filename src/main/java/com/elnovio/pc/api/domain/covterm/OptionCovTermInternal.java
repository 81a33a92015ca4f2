/*
 * Coverage term whose value is one of the pattern's predefined options. The clause stores the
 * option's public ID, getOptionValue resolves it back to a CovTermOpt, and getValue returns that
 * option's numeric value. setValueFromString looks options up by option code, while setOptionValue
 * rejects an option from a different pattern before storing its ID. Min and max bounds come from
 * product edition rules. The sync checks report an issue when the selected option is not available
 * for a policy line.
 */
package com.elnovio.pc.api.domain.covterm;

import com.elnovio.pc.api.productmodel.CovTermOptInternal;
import com.elnovio.pc.api.productmodel.OptionCovTermPatternInternal;

import entity.Clause;
import entity.Coverable;
import entity.PolicyLine;

import gw.api.domain.covterm.OptionCovTerm;
import gw.api.locale.DisplayKey;
import gw.api.productedition.ProductEditionService;
import gw.api.productedition.ProductModelClassProductEditionKey;
import gw.api.productedition.RuleResult;
import gw.api.productmodel.CovTermOpt;
import gw.api.productmodel.CovTermPattern;
import gw.api.productmodel.OptionCovTermPattern;
import gw.api.web.productmodel.ProductModelSyncIssue;
import gw.api.web.productmodel.UnavailableOptionValueIssue;
import gw.lang.Exportable;
import gw.lang.PublishInGosu;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import typekey.CovTermModelAgg;
import typekey.CovTermModelRest;
import typekey.CovTermModelVal;

@SuppressWarnings("UnusedDeclaration")
@PublishInGosu
public class OptionCovTermInternal<T extends OptionCovTerm<T>> extends CovTermInternal implements OptionCovTerm<T> {

  public OptionCovTermInternal(OptionCovTermPattern pattern, Clause clause) {
    super(pattern, clause);
  }

  @Override
  public String getDisplayValue() {
    CovTermOpt<T> optionValue = getOptionValue();
    // No selected option displays as empty text.
    return optionValue != null ? optionValue.getDisplayName() : "";
  }

  @Override
  public String validateValueInRange(BigDecimal optionValue) {
    OptionCovTermPattern termPattern = getPattern();
    String termClauseType = getClauseType().toLowerCase();
    if (termPattern != null && optionValue != null) {
      BigDecimal minValue = this.getMinVal();
      BigDecimal maxValue = this.getMaxVal();
      if (minValue != null && optionValue.compareTo(minValue) < 0) {
        return DisplayKey.get("Web.Policy.PolicyPeriod.Validation.Number.MinimumNumber.OptionCovTerm", termClauseType, termPattern.getDisplayName(), minValue);
      } else if (maxValue != null && optionValue.compareTo(maxValue) > 0) {
        return DisplayKey.get("Web.Policy.PolicyPeriod.Validation.Number.MaximumNumber.OptionCovTerm", termClauseType, termPattern.getDisplayName(), maxValue);
      }
    }
    return null;
  }

  @Override
  public BigDecimal getMinVal() {
    Coverable coverable = getClause().getOwningCoverable();
    ProductModelClassProductEditionKey productEditionKey = new ProductModelClassProductEditionKey(getPattern());
    RuleResult<BigDecimal> ruleResult = ProductEditionService.getInstance().evaluateMinValueRules(coverable.getPolicyLine(), coverable, productEditionKey);
    if (ruleResult.rulesFound()) {
      return ruleResult.getResult();
    }
    return null;
  }

  @Override
  public BigDecimal getMaxVal() {
    Coverable coverable = getClause().getOwningCoverable();
    ProductModelClassProductEditionKey productEditionKey = new ProductModelClassProductEditionKey(getPattern());
    RuleResult<BigDecimal> ruleResult = ProductEditionService.getInstance().evaluateMaxValueRules(coverable.getPolicyLine(), coverable, productEditionKey);
    if (ruleResult.rulesFound()) {
      return ruleResult.getResult();
    }
    return null;
  }

  @Override
  @Exportable
  public CovTermModelAgg getAggregationModel() {
    return getPattern().getAggregationModel();
  }

  @Override
  public CovTermModelRest getRestrictionModel() {
    return getPattern().getRestrictionModel();
  }

  /**
   * Package-private, not part of the OptionCovTerm interface.
   */
  CovTermModelVal getValueType() {
    return getPattern().getValueType();
  }

  @Override
  public BigDecimal getValue() {
    CovTermOpt optionValue = getOptionValue();
    // Null when no option resolves from the stored ID.
    return optionValue == null ? null : optionValue.getValue();
  }

  @Override
  public CovTermOpt<T> getOptionValue() {
    // The stored raw value must be a String public ID, the form written by setOptionValue.
    return CovTermOptInternal.getByPublicID((String) innerGetValue());
  }

  @Override
  public List<? extends ProductModelSyncIssue> checkCovTermValue() {
    // Checks against the policy line of the clause's own coverable.
    PolicyLine policyLine = getClause().getOwningCoverable().getPolicyLine();
    return checkCovTermValueByLine(policyLine);
  }

  @Override
  public List<? extends ProductModelSyncIssue> checkCovTermValueByLine(PolicyLine policyLine){
    CovTermOpt value = getOptionValue();

    //value null means there is no option selected
    if (value != null && !value.isAvailableByLine(((OptionCovTermPatternInternal) getPattern()).getChoiceAvailabilityContext(this), this, policyLine)) {
      // At most one issue is returned, naming the unavailable option and this term.
      return Collections.singletonList(new UnavailableOptionValueIssue(value, this));
    }
    return Collections.emptyList();
  }

  @Override
  public void setOptionValue(CovTermOpt<T> optionValue) {
    if (optionValue != null) {

      final CovTermPattern pattern = getPattern();
      final OptionCovTermPattern optionTermPattern = optionValue.getCovTermPattern();
      if (pattern != null && optionTermPattern != null && !pattern.equals(optionTermPattern)) {
        throw new IllegalArgumentException(
            "Tried to add an option \""+optionValue+"\" belonging to term pattern \""+optionTermPattern.getCodeIdentifier()+
            "\" to a coverage term of pattern \""+pattern.getCodeIdentifier()+"\"");
      }

      // Stores the public ID, not the option code. getValueAsString maps the ID back to a code.
      innerSetValue(optionValue.getPublicID());
    } else {
      innerSetValue(null);
    }
  }

  @Override
  public void setValueFromString(String optionCode) {
    // An unknown code or a null pattern clears the value rather than throwing, because both paths
    // end in setOptionValue(null).
    OptionCovTermPattern<T> pattern = getPattern();
    if (null != pattern) {
      CovTermOpt<T> cto = pattern.getCovTermOpt(optionCode);
      if (null != cto) {
        setOptionValue(cto);
        return;
      }
    }
    setOptionValue(null);
  }

  @Override
  public String getValueAsString() {
    // Converts the stored public ID back to the option code, so setValueFromString and
    // getValueAsString both work in option codes.
    String code = (String) innerGetValue();
    CovTermOpt option = CovTermOptInternal.getByPublicID(code);
    return option == null ? null : option.getOptionCode();
  }

  @Override
  public OptionCovTermPattern<T> getPattern() {
    //noinspection unchecked
    return (OptionCovTermPattern) super.getPattern();
  }
}
