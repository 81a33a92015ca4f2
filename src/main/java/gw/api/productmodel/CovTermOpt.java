package gw.api.productmodel;

import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelFieldBuilders;

import java.math.BigDecimal;

/**
 * An option of an option coverage term: a code and the amount it stands for.
 */
public interface CovTermOpt<T> extends CovTermChoice, Comparable<CovTermOpt<T>> {
  ProductModelField<String, CovTermOpt> OPTION_CODE = new ProductModelFieldBuilders<>(CovTermOpt.class).requiredField("OptionCode", String.class);
  ProductModelField<BigDecimal, CovTermOpt> VALUE = new ProductModelFieldBuilders<>(CovTermOpt.class).field("Value", BigDecimal.class);

  String getOptionCode();

  BigDecimal getValue();

  @Override
  OptionCovTermPattern<T> getCovTermPattern();
}
