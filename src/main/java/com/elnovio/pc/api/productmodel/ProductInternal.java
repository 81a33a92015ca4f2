package com.elnovio.pc.api.productmodel;

import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelFieldBuilders;

import gw.api.productmodel.Product;
import gw.api.productmodel.ProductModelField;

/**
 * The fields of a product that only the product model itself reads.
 */
public class ProductInternal {
  public static final ProductModelField<String, Product> CODE_IDENTIFIER =
      new ProductModelFieldBuilders<Product>(Product.class).requiredField("CodeIdentifier", String.class);
}
