package com.elnovio.pc.api.productmodel;

import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelFieldBuilders;

import gw.api.productmodel.PolicyLinePattern;
import gw.api.productmodel.ProductModelField;

/**
 * The product-model class of policy line patterns: declares the fields of {@link PolicyLinePattern}.
 */
public class PolicyLinePatternInternal {
  public static final ProductModelField<String, PolicyLinePattern> CODE_IDENTIFIER = builder().requiredField("CodeIdentifier", String.class);

  public static ProductModelFieldBuilders<PolicyLinePattern> builder() {
    return new ProductModelFieldBuilders<>(PolicyLinePattern.class);
  }
}
