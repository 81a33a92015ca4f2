/*
 * Adds product import to the XML import contract: importProduct runs the import, and getNewProduct
 * returns an APDProduct.
 */
package gw.apd.model.export;

import entity.APDProduct;

import manifold.internal.runtime.Bootstrap;

public interface ProductImportHelper extends ImportHelper {
  boolean begin$ = begin$();

  static boolean begin$() {
    Bootstrap.init();
    return true;
  }

  void importProduct();
  APDProduct getNewProduct();
}
