/*
 * Reads, shows and defaults a risk data field's value by choosing the value column that fits the
 * attribute's field type. Both rule lookups take the same path: editionRule goes from the field to
 * its risk coverable and then to the policy line's edition, and ruleElement collects the
 * surrounding fields, core entities and risk clauses to pick the first rule element that applies.
 * getAvailability and setDefault use this result, falling back to the rule's default or to
 * captured. A field with no attribute has no rule at all.
 */
package gw.apd.policy;

import entity.APDAttribute;
import entity.APDDataField;
import entity.APDDropdownEntry;
import entity.APDRiskCoverable;
import entity.APDRiskExposureField;
import entity.APDRiskField;
import entity.APDRiskPolicyLine;
import entity.APDRiskTerm;
import entity.APDRule;
import entity.APDRuleElement;

import gw.apd.model.APDAttributeEnhancement;
import gw.apd.model.APDRuleElementEnhancement;
import gw.apd.model.APDRuleEnhancement;
import gw.api.locale.DisplayKey;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import manifold.internal.runtime.Bootstrap;

import typekey.APDDataExistenceType;
import typekey.APDFieldType;
import typekey.APDRuleType;

/**
 * Static helpers whose first argument is the risk-side value of an attribute (a risk field, term
 * or exposure field). Rules are those of the attribute for the edition of the risk's policy line.
 */
public class APDDataFieldEnhancement {
  static {
    Bootstrap.init();
  }

  /** The value as text, read from the column of the attribute's type; "" when there is none. */
  public static String getDisplayValue(APDDataField $that$) {
    // getValue has already turned typekey, location and party values into names, so only Boolean,
    // Date and BigDecimal need formatting here.
    Object value = getValue($that$);
    if (value == null) {
      return "";
    }
    if (value instanceof Boolean) {
      return DisplayKey.get((Boolean) value ? "Java.Yes" : "Java.No");
    }
    if (value instanceof Date) {
      // Only year, month and day are shown; the time of day is dropped.
      return new SimpleDateFormat("yyyy-MM-dd").format(value);
    }
    // toPlainString keeps exponent notation out, so a decimal stored as 1E+3 shows as 1000.
    return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : String.valueOf(value);
  }

  static Object getValue(APDDataField $that$) {
    // With no attribute the type is null, no branch below matches, and the string column is read.
    APDFieldType t = $that$.getAttribute() == null ? null : $that$.getAttribute().getType();
    // The scalable flag picks between two columns for integer, money and decimal types only.
    boolean scalable = isScalable($that$);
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
      return scalable ? $that$.getScalableIntegerValue() : $that$.getIntegerValue();
    }
    if (APDFieldType.TC_MONEY.equals(t) || APDFieldType.TC_BIGDECIMAL.equals(t)) {
      return scalable ? $that$.getScalableDecimalValue() : $that$.getDecimalValue();
    }
    if (APDFieldType.TC_LOCATION.equals(t)) {
      return $that$.getLocation() == null ? null : $that$.getLocation().getDisplayName();
    }
    if (APDFieldType.TC_PARTY.equals(t)) {
      return $that$.getParty() == null ? null : $that$.getParty().getDisplayName();
    }
    // Varchar and any type not tested above fall through to the string column.
    return $that$.getStringValue();
  }

  static boolean isScalable(APDDataField $that$) {
    return $that$.getAttribute() != null && Boolean.TRUE.equals($that$.getAttribute().isScalable());
  }

  /**
   * The existence the attribute's existence rule gives on this risk: the first rule element that
   * applies, else the rule's default; captured when there is no rule.
   */
  public static APDDataExistenceType getAvailability(APDDataField $that$) {
    APDRule rule = editionRule($that$, APDRuleType.TC_EXISTENCE);
    if (rule == null) {
      return APDDataExistenceType.TC_CAPTURED;
    }
    APDRuleElement element = ruleElement($that$, rule);
    // An element that applies but has no existence gives captured on the next line, not the rule's
    // default.
    APDDataExistenceType existence = element != null ? element.getExistence() : rule.getDefaultExistence();
    return existence == null ? APDDataExistenceType.TC_CAPTURED : existence;
  }

  /** Sets the value the attribute's default rule gives on this risk, when it has one. */
  public static void setDefault(APDDataField $that$) {
    APDRule rule = editionRule($that$, APDRuleType.TC_DEFAULT);
    if (rule == null) {
      return;
    }
    APDRuleElement element = ruleElement($that$, rule);
    // The casts below rely on this value being of the Java class that matches the attribute's
    // type.
    Object value = element != null ? APDRuleElementEnhancement.getDefaultValue(element) : APDRuleEnhancement.getDefaultValue(rule);
    // The attribute is not null here, because editionRule returns no rule when there is no
    // attribute.
    APDFieldType t = $that$.getAttribute().getType();
    boolean scalable = isScalable($that$);
    // Unlike getValue, location, party and unknown types get no default, and a null value clears
    // the chosen column.
    if (APDFieldType.TC_TYPEKEY.equals(t)) {
      $that$.setCodeValue((APDDropdownEntry) value);
    } else if (APDFieldType.TC_BOOLEAN.equals(t)) {
      $that$.setBitValue((Boolean) value);
    } else if (APDFieldType.TC_DATE.equals(t)) {
      $that$.setDateValue((Date) value);
    } else if (APDFieldType.TC_INTEGER.equals(t)) {
      if (scalable) {
        $that$.setScalableIntegerValue((Integer) value);
      } else {
        $that$.setIntegerValue((Integer) value);
      }
    } else if (APDFieldType.TC_MONEY.equals(t) || APDFieldType.TC_BIGDECIMAL.equals(t)) {
      if (scalable) {
        $that$.setScalableDecimalValue((BigDecimal) value);
      } else {
        $that$.setDecimalValue((BigDecimal) value);
      }
    } else if (APDFieldType.TC_VARCHAR.equals(t)) {
      $that$.setStringValue((String) value);
    }
  }

  /** The risk coverable the value belongs to: its own, its clause's or its exposure's. */
  static APDRiskCoverable getRiskCoverable(APDDataField $that$) {
    // Only these three kinds of field have a risk coverable; any other kind gets null, which means
    // no rule element can apply.
    if ($that$ instanceof APDRiskField) {
      return ((APDRiskField) $that$).getRiskCoverable();
    }
    if ($that$ instanceof APDRiskTerm) {
      return ((APDRiskTerm) $that$).getRiskClause() == null ? null : ((APDRiskTerm) $that$).getRiskClause().getRiskCoverable();
    }
    if ($that$ instanceof APDRiskExposureField) {
      return ((APDRiskExposureField) $that$).getRiskExposure() == null ? null : ((APDRiskExposureField) $that$).getRiskExposure().getRiskCoverable();
    }
    return null;
  }

  static APDRule editionRule(APDDataField $that$, APDRuleType type) {
    APDAttribute attribute = $that$.getAttribute();
    APDRiskCoverable rc = getRiskCoverable($that$);
    // With no coverable or no policy line, the rule is looked up for a null edition.
    APDRiskPolicyLine line = rc == null ? null : APDRiskCoverableEnhancement.getRiskPolicyLine(rc);
    return attribute == null ? null : APDAttributeEnhancement.getEditionRule(attribute, line == null ? null : line.getAPDEdition(), type);
  }

  /** The first element of the rule that applies to the values around this one. */
  static APDRuleElement ruleElement(APDDataField $that$, APDRule rule) {
    APDRiskCoverable rc = getRiskCoverable($that$);
    // Returning null here makes the callers use the rule's default.
    if (rc == null) {
      return null;
    }
    // The candidate fields come from the nearest owner: a term's risk clause, an exposure field's
    // exposure, or otherwise the risk coverable.
    APDDataField[] candidates = $that$ instanceof APDRiskTerm ? APDRiskClauseEnhancement.getRuleCandidates(((APDRiskTerm) $that$).getRiskClause())
        : $that$ instanceof APDRiskExposureField ? APDRiskExposureEnhancement.getRuleCandidates(((APDRiskExposureField) $that$).getRiskExposure())
        : APDRiskCoverableEnhancement.getRuleCandidates(rc);
    // Core entities and clause candidates always come from the risk coverable, whatever kind of
    // field this is.
    return APDRuleEnhancement.getRiskRuleElement(rule, candidates, APDRiskCoverableEnhancement.getCoreEntities(rc),
        APDRiskCoverableEnhancement.getClauseRuleCandidates(rc));
  }
}
