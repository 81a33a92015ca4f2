/*
 * Coverage term holding a date-time value. setValueFromString parses text into a Date,
 * getValueAsString writes it back in the fixed DATE_FORMAT pattern, and getDisplayValue renders a
 * short localized date. Bounds come from product edition min and max value rules, evaluated for
 * the owning coverable and its policy line. validateValueInRange compares a candidate date against
 * those bounds and returns a localized message, or null when the date is in range.
 */
package com.elnovio.pc.api.domain.covterm;

import com.elnovio.commons.metadata.converter.ConvertUtils;
import com.elnovio.pl.system.gosu.PLCoercionManager;
import com.elnovio.pl.system.util.DateFormatUtil;

import entity.Clause;
import entity.Coverable;

import gw.api.domain.covterm.DateTimeCovTerm;
import gw.api.locale.DisplayKey;
import gw.api.productedition.ProductEditionService;
import gw.api.productedition.ProductModelClassProductEditionKey;
import gw.api.productedition.RuleResult;
import gw.api.productmodel.GenericCovTermPattern;
import gw.api.util.StringUtil;
import gw.api.web.util.PCDateFormatUtil;
import gw.i18n.DateTimeFormat;
import gw.lang.PublishInGosu;

import java.text.Format;
import java.text.ParseException;
import java.util.Date;

@PublishInGosu
public class DateTimeCovTermInternal extends GenericCovTermInternal<Date> implements DateTimeCovTerm {
  /**
   * Pattern for the string form: four-digit year through milliseconds, on a 24-hour clock.
   */
  static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

  public DateTimeCovTermInternal(GenericCovTermPattern pattern, Clause coverage) {

    super(pattern, coverage);
  }

  @Override
  public String getDisplayValue() {

    Date date = (Date) innerGetValue();

    // An unset value shows as empty text rather than null.
    if (date == null) {
      return "";
    } else {
      return DateFormatUtil.getOutputDateFormat(DateTimeFormat.SHORT, null).format(date);
    }
  }

  @Override
  public void setValueFromString(String value) {
    try {
      Date date = PLCoercionManager.INSTANCE.parseDateTime(value);
      innerSetValue(date);
    } catch (ParseException pe) {
      // unparseable input clears the value
      innerSetValue(null);
    }
  }

  @Override
  public String getValueAsString() {
    Date value = (Date) innerGetValue();
    // Returns null, not empty text, when no value is set, unlike getDisplayValue.
    return value == null ? null : StringUtil.formatDate(value, DATE_FORMAT);
  }

  /**
   * Both bounds are fetched from rules before either comparison. The minimum is checked first, so
   * only one message is ever returned. A date equal to a bound passes, because before and after
   * are strict comparisons. Returns null for a null value or a null pattern, and when no bound
   * applies.
   */
  @Override
  public String validateValueInRange(Date value) {
    GenericCovTermPattern termPattern = (GenericCovTermPattern) getPattern();
    String termClauseType = getClauseType().toLowerCase();
    if (termPattern != null && value != null) {
      Date minDate = this.getMinVal();
      Date maxDate = this.getMaxVal();
      // The bound in the message is rendered with the same short date format used for display.
      Format dateShortFormat = PCDateFormatUtil.getOutputDateFormat(DateTimeFormat.SHORT, null);
      if (minDate != null && value.before(minDate)) {
        return DisplayKey.get("Web.Policy.PolicyPeriod.Validation.Date.MinimumDate.CovTerm", termClauseType, termPattern, dateShortFormat.format(minDate));
      } else if (maxDate != null && value.after(maxDate)) {
        return DisplayKey.get("Web.Policy.PolicyPeriod.Validation.Date.MaximumDate.CovTerm", termClauseType, termPattern, dateShortFormat.format(maxDate));
      }
    }
    return null;
  }

  @Override
  public Date getMinVal() {
    // Requires the clause to have an owning coverable. The rule lookup is keyed by this term's
    // pattern.
    Coverable coverable = getClause().getOwningCoverable();
    ProductModelClassProductEditionKey productEditionKey = new ProductModelClassProductEditionKey(getPattern());
    RuleResult<Object> ruleResult = ProductEditionService.getInstance().evaluateMinValueRules(coverable.getPolicyLine(), coverable, productEditionKey);
    Object result = ruleResult.getResult();
    // Rules yield a Date, or text that is converted to one. A null result means no bound is configured.
    if (result != null) {
      // A String result goes through ConvertUtils to become a Date. Any other non-Date type would
      // fail the cast.
      return result instanceof Date ? (Date) result : (Date) ConvertUtils.convert((String) result, Date.class);
    }
    return null;
  }

  @Override
  public Date getMaxVal() {
    // Mirrors getMinVal, but evaluates the max value rules.
    Coverable coverable = getClause().getOwningCoverable();
    ProductModelClassProductEditionKey productEditionKey = new ProductModelClassProductEditionKey(getPattern());
    RuleResult<Object> ruleResult = ProductEditionService.getInstance().evaluateMaxValueRules(coverable.getPolicyLine(), coverable, productEditionKey);
    Object result = ruleResult.getResult();
    if (result != null) {
      return result instanceof Date ? (Date) result : (Date) ConvertUtils.convert((String) result, Date.class);
    }
    return null;
  }
}
