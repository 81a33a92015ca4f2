package com.elnovio.pc.api.productmodel;

import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelFieldBuilders;

import gw.api.productmodel.CovTermPattern;
import gw.api.productmodel.ProductModelField;

/**
 * Base of the coverage term pattern implementations.
 */
public class CovTermPatternInternal {
  public static final ProductModelField<String, CovTermPattern> CODE_IDENTIFIER =
      new ProductModelFieldBuilders<>(CovTermPattern.class).requiredField("CodeIdentifier", String.class);
}
