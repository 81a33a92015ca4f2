/*
 * Extends the choice pattern so that its choices are its options. Every field is a descriptor made
 * by the private builder. The options array links each option back through the option's
 * "CovTermPattern" field.
 */
package gw.api.productmodel;

import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelFieldBuilders;

import java.util.List;

import typekey.CovTermModelAgg;
import typekey.CovTermModelRest;
import typekey.CovTermModelVal;

/**
 * The pattern of a coverage term whose value is one of its options.
 */
public interface OptionCovTermPattern<T> extends ChoiceCovTermPattern<CovTermOpt> {
  ProductModelArrayField<CovTermOpt, OptionCovTermPattern> OPTIONS = builder().array("Options", CovTermOpt.class, "CovTermPattern");
  /**
   * Required. By contrast, the aggregation and restriction models may be unset and come back null.
   */
  ProductModelField<CovTermModelVal, OptionCovTermPattern> VALUE_TYPE = builder().requiredField("ValueType", CovTermModelVal.class);
  ProductModelField<CovTermModelAgg, OptionCovTermPattern> AGGREGATION_MODEL = builder().field("AggregationModel", CovTermModelAgg.class);
  ProductModelField<CovTermModelRest, OptionCovTermPattern> RESTRICTION_MODEL = builder().field("RestrictionModel", CovTermModelRest.class);

  /**
   * The option of the given option code; null when there is none.
   */
  CovTermOpt<T> getCovTermOpt(String optionCode);

  /**
   * Holds the array elements stored under OPTIONS, whose back link ties each option to this
   * pattern.
   */
  List<? extends CovTermOpt> getOptions();

  CovTermModelVal getValueType();

  CovTermModelAgg getAggregationModel();

  CovTermModelRest getRestrictionModel();

  /**
   * Private static, so it is not part of what implementers or callers see.
   */
  private static ProductModelFieldBuilders<OptionCovTermPattern> builder() {
    return new ProductModelFieldBuilders<>(OptionCovTermPattern.class);
  }
}
