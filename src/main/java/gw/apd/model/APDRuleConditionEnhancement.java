package gw.apd.model;

import entity.APDAttribute;
import entity.APDClause;
import entity.APDCoreAttribute;
import entity.APDDataField;
import entity.APDRiskClause;
import entity.APDRiskCondition;
import entity.APDRiskCoverage;
import entity.APDRiskExclusion;
import entity.APDRuleCondition;
import entity.KeyableBean;

import gw.api.locale.DisplayKey;
import gw.entity.TypeKey;
import gw.lang.reflect.IPropertyInfo;
import gw.lang.reflect.TypeSystem;

import java.util.Objects;

import manifold.internal.runtime.Bootstrap;

/**
 * A rule condition tests a clause (it is on the risk) or an attribute (its value is the
 * condition's drop-down entry or yes/no value).
 */
public class APDRuleConditionEnhancement {
  static {
    Bootstrap.init();
  }

  public static String getConditionLabel(APDRuleCondition $that$) {
    if ($that$.getClause() != null) {
      return DisplayKey.get("Web.APDRuleCondition.ClauseLabel", $that$.getClause().getName());
    }
    Object value = $that$.getCodeValue() != null ? $that$.getCodeValue().getName() : $that$.isBitValue();
    return DisplayKey.get("Web.APDRuleCondition.AttributeLabel", getSortByValue($that$), value);
  }

  /** What conditions are listed by: the qualified label of the attribute, or the clause name. */
  public static String getSortByValue(APDRuleCondition $that$) {
    APDAttribute attribute = $that$.getAttribute();
    if (attribute != null) {
      return APDAttributeEnhancement.getQualifiedLabel(attribute);
    }
    return $that$.getClause() == null ? "" : $that$.getClause().getName();
  }

  /**
   * Whether the condition holds on a risk: a clause condition when a risk clause of that clause is
   * present; a core attribute condition when the core entity's value of that name has the entry's
   * code; any other attribute condition when the risk's data field of the attribute has the value.
   */
  public static boolean applies(APDRuleCondition $that$, APDDataField[] fields, KeyableBean[] coreEntities, APDRiskClause[] riskClauses) {
    if ($that$.getClause() != null) {
      for (APDRiskClause rc : riskClauses == null ? new APDRiskClause[0] : riskClauses) {
        if ($that$.getClause().equals(clauseOf(rc))) {
          return true;
        }
      }
      return false;
    }
    APDAttribute attribute = $that$.getAttribute();
    if (attribute instanceof APDCoreAttribute) {
      String property = ((APDCoreAttribute) attribute).getFieldType().getCode();
      for (KeyableBean core : coreEntities == null ? new KeyableBean[0] : coreEntities) {
        IPropertyInfo p = core == null ? null : TypeSystem.getFromObject(core).getTypeInfo().getProperty(property);
        if (p != null) {
          Object value = p.getAccessor().getValue(core);
          String code = value instanceof TypeKey ? ((TypeKey) value).getCode() : value instanceof KeyableBean ? null : (String) value;
          return $that$.getCodeValue() != null && Objects.equals(code, $that$.getCodeValue().getCode());
        }
      }
      return false;
    }
    for (APDDataField f : fields == null ? new APDDataField[0] : fields) {
      if (f != null && Objects.equals(f.getAttribute(), attribute)) {
        return $that$.getCodeValue() != null ? $that$.getCodeValue().equals(f.getCodeValue()) : Objects.equals($that$.getBitValue(), f.getBitValue());
      }
    }
    return false;
  }

  static APDClause clauseOf(APDRiskClause rc) {
    return rc instanceof APDRiskCoverage ? ((APDRiskCoverage) rc).getCoverage()
        : rc instanceof APDRiskCondition ? ((APDRiskCondition) rc).getCondition()
        : rc instanceof APDRiskExclusion ? ((APDRiskExclusion) rc).getExclusion() : null;
  }

  /** Tests the same attribute or clause for the same value. */
  public static boolean isEquivalentTo(APDRuleCondition $that$, APDRuleCondition other) {
    return other != null && Objects.equals($that$.getAttribute(), other.getAttribute()) && Objects.equals($that$.getClause(), other.getClause())
        && Objects.equals($that$.getCodeValue(), other.getCodeValue()) && Objects.equals($that$.getBitValue(), other.getBitValue());
  }
}
