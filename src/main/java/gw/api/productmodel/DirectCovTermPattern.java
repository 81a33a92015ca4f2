/*
 * Extends the coverage term pattern with numeric bounds. Minimum and maximum values are read per
 * offering, with overloads that also take a currency or a CovTerm instance. The interface also
 * exposes the value, aggregation and restriction models, the limit rows, and a map from base
 * fields to the CovTermLimits fields that override them.
 */
package gw.api.productmodel;

import gw.api.domain.covterm.CovTerm;

import java.math.BigDecimal;
import java.util.Map;

import typekey.CovTermModelAgg;
import typekey.CovTermModelRest;
import typekey.CovTermModelVal;
import typekey.Currency;

public interface DirectCovTermPattern extends CovTermPattern {
  BigDecimal getMinVal(Offering offering);

  BigDecimal getMaxVal(Offering offering);

  BigDecimal getMinVal(Offering offering, Currency currency);

  BigDecimal getMaxVal(Offering offering, Currency currency);

  BigDecimal getMinVal(CovTerm covTerm, Offering offering, Currency currency);

  BigDecimal getMaxVal(CovTerm covTerm, Offering offering, Currency currency);

  CovTermModelVal getValueType();

  CovTermModelAgg getAggregationModel();

  CovTermModelRest getRestrictionModel();

  CovTermLimits[] getLimits();

  Map<ProductModelField, ProductModelField<BigDecimal, CovTermLimits>> getOverriddenFields();
}
