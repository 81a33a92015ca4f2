/*
 * Checks a date, decimal, money or integer value against the minimum and maximum that
 * product-edition rules give for a property. It returns a localized error message when the value
 * is out of range, or null when it fits. Each public validator picks display keys and a formatter
 * for its type, then calls validateValueInRange. That method fetches both bounds through getMinVal
 * and getMaxVal, each of which builds a PropertyProductEditionKey and evaluates one rule kind.
 */
package gw.api.productedition;

import entity.EffDated;
import entity.PolicyLine;

import gw.api.locale.DisplayKey;
import gw.api.web.util.PCDateFormatUtil;
import gw.i18n.DateTimeFormat;
import gw.lang.reflect.IPropertyInfo;

import java.math.BigDecimal;
import java.text.Format;
import java.util.Date;
import java.util.function.Function;

/**
 * Helper class for min and max rules on properties.
 */
public class APDMinMaxRulesHelper {

  public static String validateDateValueInRange (PolicyLine policyLine, EffDated effDated, IPropertyInfo propertyInfo, Date value) {
    // Dates are rendered in the short output format so the bound reads as text in the message;
    // numbers are passed through unformatted.
    Format dateFormat = PCDateFormatUtil.getOutputDateFormat(DateTimeFormat.SHORT, null);

    return validateValueInRange(
      policyLine, effDated, propertyInfo, value,
      "Web.Policy.PolicyPeriod.Validation.Date.MinimumDate.Field",
      "Web.Policy.PolicyPeriod.Validation.Date.MaximumDate.Field",
      dateFormat::format);
  }

  public static String validateDecimalValueInRange (PolicyLine policyLine, EffDated effDated, IPropertyInfo propertyInfo, BigDecimal value) {
    return validateValueInRange(
      policyLine, effDated, propertyInfo, value,
      "Web.Policy.PolicyPeriod.Validation.Number.MinimumNumber.Field",
      "Web.Policy.PolicyPeriod.Validation.Number.MaximumNumber.Field",
      v -> v);
  }

  /**
   * Money shares the decimal display keys and comparison.
   */
  public static String validateMoneyValueInRange (PolicyLine policyLine, EffDated effDated, IPropertyInfo propertyInfo, BigDecimal value) {
    // either delegate to decimal validation or rebind to a Money specific validation when one exists
    return validateDecimalValueInRange(policyLine, effDated, propertyInfo, value);
  }

  public static String validateIntegerValueInRange (PolicyLine policyLine, EffDated effDated, IPropertyInfo propertyInfo, Integer value) {
    return validateValueInRange(
      policyLine, effDated, propertyInfo, value,
      "Web.Policy.PolicyPeriod.Validation.Number.MinimumNumber.Field",
      "Web.Policy.PolicyPeriod.Validation.Number.MaximumNumber.Field",
      v -> v );
  }

  private static <T extends Comparable<T>> String validateValueInRange(
          PolicyLine policyLine, EffDated effDated, IPropertyInfo propertyInfo, T value,
          String minRuleErrorDisplayKey, String maxRuleErrorDisplayKey, Function<T,Object> format) {
    // Both bounds are evaluated on every call, and a null bound means no limit on that side. The
    // minimum is checked first. Example: with min 10 and max 100, value 5 gives the minimum
    // message with 10, 150 gives the maximum message with 100, and 50 gives null. The value must
    // be non-null whenever a bound exists, since compareTo is called on it.
    T minVal = APDMinMaxRulesHelper.getMinVal(policyLine, effDated, propertyInfo);
    T maxVal = APDMinMaxRulesHelper.getMaxVal(policyLine, effDated, propertyInfo);
    if (minVal != null && value.compareTo(minVal) < 0) {
      return DisplayKey.get(minRuleErrorDisplayKey, propertyInfo, format.apply(minVal));
    } else if (maxVal != null && value.compareTo(maxVal) > 0) {
      return  DisplayKey.get(maxRuleErrorDisplayKey, propertyInfo, format.apply(maxVal));
    } else {
      return null;
    }
  }

  /**
   * Unchecked: the rule result is handed back as whatever T the caller expects, so the min rules
   * for the property must produce that type.
   */
  @SuppressWarnings("unchecked")
  public static <T extends Comparable<T>> T getMinVal(PolicyLine policyLine, EffDated effDated, IPropertyInfo propertyInfo) {
    final ProductEditionKey productEditionKey = new PropertyProductEditionKey(effDated, propertyInfo);
    final RuleResult<T> result = ProductEditionService.getInstance().evaluateMinValueRules(policyLine, effDated, productEditionKey);

    return result.getResult();
  }

  /**
   * Mirrors getMinVal but evaluates the max-value rules.
   */
  @SuppressWarnings("unchecked")
  public static <T extends Comparable<T>> T getMaxVal(PolicyLine policyLine, EffDated effDated, IPropertyInfo propertyInfo) {
    final ProductEditionKey productEditionKey = new PropertyProductEditionKey(effDated, propertyInfo);
    final RuleResult<T> result = ProductEditionService.getInstance().evaluateMaxValueRules(policyLine, effDated, productEditionKey);

    return result.getResult();
  }
}
