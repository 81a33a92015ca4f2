package gw.api.productmodel;

import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelFieldBuilders;

import java.math.BigDecimal;

import typekey.Currency;

/**
 * The bounds and default of a direct coverage term, for one currency (or none for non-money terms).
 */
public interface CovTermLimits extends ProductModelClass {
  ProductModelField<BigDecimal, CovTermLimits> MIN_VAL = builder().field("MinVal", BigDecimal.class);
  ProductModelField<BigDecimal, CovTermLimits> MAX_VAL = builder().field("MaxVal", BigDecimal.class);
  ProductModelField<BigDecimal, CovTermLimits> DEFAULT_VALUE = builder().field("DefaultValue", BigDecimal.class);
  ProductModelField<Currency, CovTermLimits> CURRENCY = builder().field("Currency", Currency.class);

  private static ProductModelFieldBuilders<CovTermLimits> builder() {
    return new ProductModelFieldBuilders<>(CovTermLimits.class);
  }
}
