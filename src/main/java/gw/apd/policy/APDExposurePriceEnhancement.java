/*
 * Computes the numeric basis of an exposure price. It follows the coverage pricing to its cost
 * definition's basis attribute and finds the first field that carries that attribute, searching
 * the risk coverable's fields or, when there is no coverable, the risk exposure's fields. That
 * field's value is then turned into a BigDecimal according to the attribute's field type. The two
 * matcher classes are the predicates passed to firstWhere. Each compares a field's attribute with
 * the basis held in a one-element array.
 */
package gw.apd.policy;

import entity.APDAttribute;
import entity.APDCostDefinition;
import entity.APDExposurePrice;
import entity.APDRiskCovPricing;
import entity.APDRiskCoverable;
import entity.APDRiskExposure;
import entity.APDRiskExposureField;
import entity.APDRiskField;

import gw.internal.gosu.ir.transform.statement.SwitchStatementTransformer;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.function.Function1;

import java.math.BigDecimal;

import manifold.internal.runtime.Bootstrap;

import typekey.APDFieldType;

public class APDExposurePriceEnhancement {
  private static APDExposurePrice ENHANCED$TYPE;

  static {
    Bootstrap.init();
  }

  /**
   * Returns ZERO whenever no field matches, the field type is not integer, decimal or money, or
   * the stored value is null, so callers never receive null.
   */
  public static BigDecimal getPriceBasis(APDExposurePrice $this) {
    APDRiskCovPricing pricing = $this == null ? null : $this.getCoveragePricing();
    APDCostDefinition definition = pricing == null ? null : pricing.getCostDefinition();
    // Single-element holder so the matcher blocks can share the basis attribute
    final APDAttribute[] basisField = new APDAttribute[] {
        definition == null ? null : definition.getBasis()
    };
    APDRiskField basisRiskField = null;
    APDRiskExposureField exposureField = null;
    // The coverable takes precedence: when both a coverable and an exposure are set, the
    // exposure's fields are never searched.
    if (($this == null ? null : $this.getRiskCoverable()) != null) {
      APDRiskCoverable riskCoverable = $this == null ? null : $this.getRiskCoverable();
      APDRiskField[] riskFields = riskCoverable == null ? null : riskCoverable.getRiskFields();
      // If the definition has no basis, the holder contains null, and a field whose attribute is
      // also null will match, because the matcher treats two nulls as equal.
      basisRiskField = (APDRiskField) CoreArrayEnhancement.firstWhere(riskFields,
          new RiskFieldAttributeMatcher(basisField));
    } else {
      if (($this == null ? null : $this.getRiskExposure()) != null) {
        APDRiskExposure riskExposure = $this == null ? null : $this.getRiskExposure();
        APDRiskExposureField[] exposureFields = riskExposure == null ? null : riskExposure.getFields();
        exposureField = (APDRiskExposureField) CoreArrayEnhancement.firstWhere(exposureFields,
            new ExposureFieldAttributeMatcher(basisField));
      }
    }
    // The two branches above are exclusive, so at most one of basisRiskField and exposureField is
    // non-null here.
    if (basisRiskField != null) {
      APDAttribute attribute = basisRiskField.getAttribute();
      APDFieldType type = attribute == null ? null : attribute.getType();
      // The comparison tolerates a null type, which matches none of the three cases and falls
      // through to ZERO.
      if (SwitchStatementTransformer.areEqual(type, APDFieldType.TC_INTEGER)) {
        Integer integerValue = basisRiskField.getIntegerValue();
        if (integerValue != null) {
          // The Integer is widened to long, so a stored 250 becomes a BigDecimal of 250 with scale
          // 0.
          return BigDecimal.valueOf(integerValue.longValue());
        } else {
          return BigDecimal.ZERO;
        }
      }
      if (SwitchStatementTransformer.areEqual(type, APDFieldType.TC_BIGDECIMAL)) {
        BigDecimal decimalValue = basisRiskField.getDecimalValue();
        if (decimalValue != null) {
          return decimalValue;
        } else {
          return BigDecimal.ZERO;
        }
      }
      // Money fields are read from the same decimal value as plain decimals, and the value is
      // returned with its own scale.
      if (SwitchStatementTransformer.areEqual(type, APDFieldType.TC_MONEY)) {
        BigDecimal decimalValue = basisRiskField.getDecimalValue();
        if (decimalValue != null) {
          return decimalValue;
        } else {
          return BigDecimal.ZERO;
        }
      }
      // Other field types, such as text, yield zero rather than an error.
      return BigDecimal.ZERO;
    } else if (exposureField != null) {
      APDAttribute attribute = exposureField.getAttribute();
      APDFieldType type = attribute == null ? null : attribute.getType();
      if (SwitchStatementTransformer.areEqual(type, APDFieldType.TC_INTEGER)) {
        Integer integerValue = exposureField.getIntegerValue();
        if (integerValue != null) {
          return BigDecimal.valueOf(integerValue.longValue());
        } else {
          return BigDecimal.ZERO;
        }
      }
      if (SwitchStatementTransformer.areEqual(type, APDFieldType.TC_BIGDECIMAL)) {
        BigDecimal decimalValue = exposureField.getDecimalValue();
        if (decimalValue != null) {
          return decimalValue;
        } else {
          return BigDecimal.ZERO;
        }
      }
      if (SwitchStatementTransformer.areEqual(type, APDFieldType.TC_MONEY)) {
        BigDecimal decimalValue = exposureField.getDecimalValue();
        if (decimalValue != null) {
          return decimalValue;
        } else {
          return BigDecimal.ZERO;
        }
      }
      return BigDecimal.ZERO;
    } else {
      return BigDecimal.ZERO;
    }
  }

  /**
   * Predicate for firstWhere. It returns a boxed Boolean that is true when a risk field's
   * attribute is the basis attribute.
   */
  public static class RiskFieldAttributeMatcher extends Function1 {

    private final APDAttribute[] basisField;

    static {
      Bootstrap.init();
    }

    public RiskFieldAttributeMatcher(APDAttribute[] basisField) {
      super();
      this.basisField = basisField;
    }

    @Override
    public final Object invoke(Object o) {
      APDRiskField riskField = (APDRiskField) o;
      APDAttribute attribute = riskField == null ? null : riskField.getAttribute();
      // Reads slot 0 on every call rather than copying it in the constructor, so any change to the
      // shared holder is seen.
      APDAttribute basis = this.basisField[0];
      // True for the same reference or equal attributes. A null attribute matches only a null
      // basis.
      return attribute == basis || attribute != null && basis != null && ((Object) attribute).equals(basis);
    }
  }

  /**
   * Same test as RiskFieldAttributeMatcher, applied to risk exposure fields.
   */
  public static class ExposureFieldAttributeMatcher extends Function1 {

    private final APDAttribute[] basisField;

    static {
      Bootstrap.init();
    }

    public ExposureFieldAttributeMatcher(APDAttribute[] basisField) {
      super();
      this.basisField = basisField;
    }

    @Override
    public final Object invoke(Object o) {
      APDRiskExposureField riskField = (APDRiskExposureField) o;
      APDAttribute attribute = riskField == null ? null : riskField.getAttribute();
      APDAttribute basis = this.basisField[0];
      return attribute == basis || attribute != null && basis != null && ((Object) attribute).equals(basis);
    }
  }
}
