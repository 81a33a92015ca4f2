package com.elnovio.pc.api.productmodel;

import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelFieldBuilders;

import gw.api.productmodel.PolicyLinePattern;
import gw.api.productmodel.ProductModelField;

/**
 * The policy line pattern implementation.
 */
public abstract class PolicyLinePatternInternal {
  public static final ProductModelField<String, PolicyLinePattern> CODE_IDENTIFIER = builder().requiredField("CodeIdentifier", String.class);

  /**
   * Makes the fields of policy line patterns.
   */
  public static ProductModelFieldBuilders<PolicyLinePattern> builder() {
    return new ProductModelFieldBuilders<>(PolicyLinePattern.class);
  }
}
