package com.elnovio.pc.api.domain.covterm;

import com.elnovio.commons.entity.type2.IEntityPropInfoInternal;
import com.elnovio.commons.metadata.MetadataDependencies;
import com.elnovio.commons.metadata.i18n.config.GWLocale;
import com.elnovio.pl.system.locale.DisplayKey;
import com.elnovio.pl.system.util.CurrencyFormatUtil;
import com.elnovio.pl.system.util.NumberFormatUtil;

import entity.Clause;

import gw.api.domain.covterm.CovTerm;
import gw.api.domain.covterm.DirectCovTerm;
import gw.api.productmodel.DirectCovTermPattern;
import gw.api.productmodel.Offering;
import gw.api.util.CurrencyUtil;
import gw.lang.PublishInGosu;

import java.math.BigDecimal;
import java.math.RoundingMode;

import typekey.CovTermModelAgg;
import typekey.CovTermModelRest;
import typekey.CovTermModelVal;
import typekey.Currency;

@PublishInGosu
@SuppressWarnings("UnusedDeclaration")
public class DirectCovTermInternal extends CovTermInternal implements DirectCovTerm {

  public DirectCovTermInternal(DirectCovTermPattern pattern, Clause coverage) {
    super(pattern, coverage);
  }

  @Override
  public String getDisplayValue() {
    return NumberFormatUtil.render(getValue());
  }

  @Override
  public BigDecimal getValue() {
    return (BigDecimal) innerGetValue();
  }

  /** Set the value for a coverage term, rounded to the scale of the coverage column
   * (4 if the column gives none).
   * Money terms use the rounding mode from CurrencyUtil; other terms use HALF_EVEN.
   *
   * @param value - value to be set
   */
  @Override
  public void setValue(BigDecimal value) {
    // The scale comes from the coverage column's constrained data type when available. Otherwise
    // it is 4: with HALF_EVEN, 1.23445 becomes 1.2344 and 1.23455 becomes 1.2346.
    Integer scale = null;
    if (getPattern().getCoverageColumnProperty() instanceof IEntityPropInfoInternal) {
      IEntityPropInfoInternal p = (IEntityPropInfoInternal) getPattern().getCoverageColumnProperty();
      scale = p.getDataType().asConstrainedDataType().getScale(null, p);//can return null
    }
    if (scale == null) {
      scale = 4;
    }
    // Only money terms take the currency rounding mode.
    if (getValueType() == CovTermModelVal.getTypeKey("money")) {
      // money uses the currency rounding mode
      innerSetValue(value == null ? null : value.setScale(scale, CurrencyUtil.getRoundingMode()));
    } else {
      // other value types round HALF_EVEN
      innerSetValue(value == null ? null : value.setScale(scale, RoundingMode.HALF_EVEN));
    }
  }

  @Override
  public void setValueFromString(String value) {
    // Non-numeric text makes new BigDecimal throw NumberFormatException rather than clear the
    // value. Null clears it without rounding.
    if (value != null) {
      setValue(new BigDecimal(value));
    } else {
      innerSetValue(null);
    }
  }

  @Override
  public String getValueAsString() {
    BigDecimal value = (BigDecimal) innerGetValue();
    return value == null ? null : value.toString();
  }

  @Override
  public CovTermModelAgg getAggregationModel() {
    return getPattern().getAggregationModel();
  }

  @Override
  public CovTermModelRest getRestrictionModel() {
    return getPattern().getRestrictionModel();
  }

  @Override
  public CovTermModelVal getValueType() {
    return getPattern().getValueType();
  }

  @Override
  public DirectCovTermPattern getPattern() {
    //noinspection unchecked
    return (DirectCovTermPattern) super.getPattern();
  }

  /**
   * Checks a direct coverage term to see if it falls below the minimum value.
   * @param termPattern The coverage term pattern
   * @param directValue The current value of the term
   * @param offering The offering of the policy
   * @return Whether or not it falls below the minimum
   */
  public static boolean valueBelowMinimum(DirectCovTermPattern termPattern, BigDecimal directValue, Offering offering) {
    // These static checks work only in single-currency mode and use the default currency. In
    // multicurrency mode callers must use the instance methods, which use the clause's currency.
    if (CurrencyUtil.isMultiCurrencyMode()) {
      throw new IllegalStateException("Multicurrency setup should call isValueBelowMinimum");
    }
    BigDecimal directValueMin = termPattern.getMinVal(offering,  CurrencyUtil.getDefaultCurrency());
    // With no configured minimum a value is never below it. directValue must be non-null.
    return directValueMin != null && directValue.compareTo(directValueMin) < 0;
  }

  /**
   * Checks a direct coverage term to see if it falls above the maximum value.
   * @param termPattern The coverage term pattern
   * @param directValue The current value of the term
   * @param offering The offering of the policy
   * @return Whether or not it falls above the maximum
   */
  public static boolean valueAboveMaximum(DirectCovTermPattern termPattern, BigDecimal directValue, Offering offering) {
    if (CurrencyUtil.isMultiCurrencyMode()) {
      throw new IllegalStateException("Multicurrency setup should call isValueAboveMaximum");
    }
    BigDecimal directValueMax = termPattern.getMaxVal(offering,  CurrencyUtil.getDefaultCurrency());
    return directValueMax != null && directValue.compareTo(directValueMax) > 0;
  }

  @Override
  public boolean isValueBelowMinimum(DirectCovTermPattern termPattern, BigDecimal directValue, Offering offering) {
    // The bound is looked up through the term the clause holds for the given pattern, in the
    // clause's currency.
    Currency currency = getClause().getCurrency();
    CovTerm covTerm = getClause().getCovTerm(termPattern);
    BigDecimal directValueMin = termPattern.getMinVal(covTerm, offering, currency);
    return directValueMin != null && directValue.compareTo(directValueMin) < 0;
  }

  @Override
  public boolean isValueAboveMaximum(DirectCovTermPattern termPattern, BigDecimal directValue, Offering offering) {
    Currency currency = getClause().getCurrency();
    CovTerm covTerm = getClause().getCovTerm(termPattern);
    BigDecimal directValueMax = termPattern.getMaxVal(covTerm, offering, currency);
    return directValueMax != null && directValue.compareTo(directValueMax) > 0;
  }

  @Override
  public String validateValueInRange(BigDecimal value) {
    DirectCovTermPattern termPattern = getPattern();
    if (termPattern != null && value != null) {
      Offering offering = this.getClause().getOwningCoverable().getPolicyLine().getBranch().getOffering();
      Currency currency = getClause().getCurrency();
      CovTerm covTerm = getClause().getCovTerm(termPattern);
      String termClauseType = getClauseType().toLowerCase();
      // The minimum is checked before the maximum. The violated bound is fetched again only to
      // render it in the message.
      if (isValueBelowMinimum(termPattern, value, offering)) {
        return new DisplayKey("Web.Policy.PolicyPeriod.Validation.Number.MinimumNumber.CovTerm").localize(
            new Object[]{termClauseType, termPattern, renderValueForDisplay(termPattern.getMinVal(covTerm, offering, currency))});        
      } else if (isValueAboveMaximum(termPattern, value, offering)) {
        return new DisplayKey("Web.Policy.PolicyPeriod.Validation.Number.MaximumNumber.CovTerm").localize(
            new Object[]{termClauseType, termPattern, renderValueForDisplay(termPattern.getMaxVal(covTerm, offering, currency))});        
      }
    }
    return null;
  }

  @Override
  public String renderValueForDisplay(BigDecimal value) {
    // Money is rendered in the clause's currency. Other types use the current locale's number
    // format.
    if (CovTermModelVal.getTypeKey("money").equals(this.getValueType())) {
      return CurrencyFormatUtil.render(value, getClause().getCurrency(), true);
    } else {
      final GWLocale currentLocale = MetadataDependencies.getCurrentLocaleProvider().getCurrentLocale();
      return currentLocale.getNumberFormat().getJavaNumberFormat().format(value);
    }
  }
}
