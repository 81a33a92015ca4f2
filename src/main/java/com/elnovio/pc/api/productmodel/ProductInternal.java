package com.elnovio.pc.api.productmodel;

import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelFieldBuilders;

import gw.api.productmodel.Product;
import gw.api.productmodel.ProductModelField;

/**
 * The product-model class of products: declares the fields of {@link Product} its interface does not.
 */
public abstract class ProductInternal implements Product {
  public static final ProductModelField<String, Product> CODE_IDENTIFIER = new ProductModelFieldBuilders<>(Product.class).requiredField("CodeIdentifier", String.class);
}
