package gw.api.domain.covterm;

import gw.api.productmodel.CovTermPack;

/**
 * A coverage term whose value is one of its pattern's packages.
 */
public interface PackageCovTerm extends CovTerm {
  CovTermPack getPackageValue();
}
