package gw.apd.policy;

import entity.APDAttribute;
import entity.APDAttributeRule;
import entity.APDDataField;
import entity.APDDropdownEntryRule;
import entity.APDRule;

import gw.api.locale.DisplayKey;

import java.text.SimpleDateFormat;

import manifold.internal.runtime.Bootstrap;

import typekey.APDDataExistenceType;
import typekey.APDFieldType;
import typekey.APDRuleType;

/**
 * Static helpers whose first argument is the risk-side value of an attribute (a risk field, term
 * or exposure field).
 */
public class APDDataFieldEnhancement {
  static {
    Bootstrap.init();
  }

  /** The value as text, read from the column of the attribute's type; "" when there is none. */
  public static String getDisplayValue(APDDataField $that$) {
    Object value = getValue($that$);
    if (value == null) {
      return "";
    }
    if (value instanceof Boolean) {
      return DisplayKey.get((Boolean) value ? "Java.Yes" : "Java.No");
    }
    if (value instanceof java.util.Date) {
      return new SimpleDateFormat("yyyy-MM-dd").format(value);
    }
    return value instanceof java.math.BigDecimal ? ((java.math.BigDecimal) value).toPlainString() : String.valueOf(value);
  }

  static Object getValue(APDDataField $that$) {
    APDFieldType t = $that$.getAttribute() == null ? null : $that$.getAttribute().getType();
    if (APDFieldType.TC_TYPEKEY.equals(t)) {
      return $that$.getCodeValue() == null ? null : $that$.getCodeValue().getName();
    }
    if (APDFieldType.TC_BOOLEAN.equals(t)) {
      return $that$.getBitValue();
    }
    if (APDFieldType.TC_DATE.equals(t)) {
      return $that$.getDateValue();
    }
    if (APDFieldType.TC_INTEGER.equals(t)) {
      return $that$.getIntegerValue();
    }
    if (APDFieldType.TC_MONEY.equals(t) || APDFieldType.TC_BIGDECIMAL.equals(t)) {
      return $that$.getDecimalValue();
    }
    if (APDFieldType.TC_LOCATION.equals(t)) {
      return $that$.getLocation() == null ? null : $that$.getLocation().getDisplayName();
    }
    return $that$.getStringValue();
  }

  /** The default existence of the attribute's own existence rule; captured when it has none. */
  public static APDDataExistenceType getAvailability(APDDataField $that$) {
    APDRule rule = ownRule($that$.getAttribute(), APDRuleType.TC_EXISTENCE);
    return rule == null || rule.getDefaultExistence() == null ? APDDataExistenceType.TC_CAPTURED : rule.getDefaultExistence();
  }

  /** Sets the value from the default of the attribute's own default rule, when it has one. */
  public static void setDefault(APDDataField $that$) {
    APDRule rule = ownRule($that$.getAttribute(), APDRuleType.TC_DEFAULT);
    if (rule == null) {
      return;
    }
    APDFieldType t = $that$.getAttribute().getType();
    if (APDFieldType.TC_TYPEKEY.equals(t)) {
      $that$.setCodeValue(rule.getDefaultCodeValue());
    } else if (APDFieldType.TC_BOOLEAN.equals(t)) {
      $that$.setBitValue(rule.getDefaultBitValue());
    } else if (APDFieldType.TC_DATE.equals(t)) {
      $that$.setDateValue(rule.getDefaultDateValue());
    } else if (APDFieldType.TC_INTEGER.equals(t)) {
      $that$.setIntegerValue(rule.getDefaultIntegerValue());
    } else if (APDFieldType.TC_MONEY.equals(t) || APDFieldType.TC_BIGDECIMAL.equals(t)) {
      $that$.setDecimalValue(rule.getDefaultDecimalValue());
    } else if (APDFieldType.TC_VARCHAR.equals(t)) {
      $that$.setStringValue(rule.getDefaultStringValue());
    }
  }

  static APDRule ownRule(APDAttribute attribute, APDRuleType type) {
    for (APDAttributeRule r : attribute == null ? new APDAttributeRule[0] : attribute.getRules()) {
      if (type.equals(r.getRuleType()) && !(r instanceof APDDropdownEntryRule) && r.getEdition() == null) {
        return r;
      }
    }
    return null;
  }
}
