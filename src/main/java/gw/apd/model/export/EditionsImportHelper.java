/*
 * Extends the XML import contract so that installed editions can be built for a product and
 * messages returned for invalid rules.
 */
package gw.apd.model.export;

import entity.InstalledEdition;

import gw.api.productmodel.Product;

import java.util.Collection;

import manifold.internal.runtime.Bootstrap;

public interface EditionsImportHelper extends ImportHelper {
  /**
   * Setting this constant runs Bootstrap.init() when the interface is initialized.
   */
  boolean begin$ = begin$();

  static boolean begin$() {
    Bootstrap.init();
    return true;
  }

  Collection<InstalledEdition> buildInstalledEditions(Product product);
  String[] getInvalidRuleMessages(Collection<InstalledEdition> editions);
}
