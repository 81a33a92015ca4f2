package gw.api.domain.covterm;

import gw.api.productmodel.CovTermOpt;
import gw.api.productmodel.OptionCovTermPattern;

import java.math.BigDecimal;

import typekey.CovTermModelAgg;
import typekey.CovTermModelRest;

/**
 * A coverage term whose value is one of its pattern's options.
 */
public interface OptionCovTerm<T extends OptionCovTerm<T>> extends CovTerm {
  BigDecimal getValue();

  CovTermOpt<T> getOptionValue();

  void setOptionValue(CovTermOpt<T> optionValue);

  BigDecimal getMinVal();

  BigDecimal getMaxVal();

  /**
   * The message for an option value outside the term's bounds; null when it lies within them.
   */
  String validateValueInRange(BigDecimal optionValue);

  CovTermModelAgg getAggregationModel();

  CovTermModelRest getRestrictionModel();

  @Override
  OptionCovTermPattern<T> getPattern();
}
