package gw.api.domain.covterm;

import gw.api.productmodel.DirectCovTermPattern;
import gw.api.productmodel.Offering;

import java.math.BigDecimal;

import typekey.CovTermModelAgg;
import typekey.CovTermModelRest;
import typekey.CovTermModelVal;

/**
 * A coverage term whose value is an amount entered directly.
 */
public interface DirectCovTerm extends CovTerm {
  BigDecimal getValue();

  void setValue(BigDecimal value);

  CovTermModelAgg getAggregationModel();

  CovTermModelRest getRestrictionModel();

  CovTermModelVal getValueType();

  @Override
  DirectCovTermPattern getPattern();

  boolean isValueBelowMinimum(DirectCovTermPattern termPattern, BigDecimal directValue, Offering offering);

  boolean isValueAboveMaximum(DirectCovTermPattern termPattern, BigDecimal directValue, Offering offering);

  /**
   * The message for a value outside the term's bounds; null when it lies within them.
   */
  String validateValueInRange(BigDecimal value);

  String renderValueForDisplay(BigDecimal value);
}
