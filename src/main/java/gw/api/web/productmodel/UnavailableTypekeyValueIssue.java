/*
 * Handles a typekey coverage term whose value lies outside its available values, using the owning
 * coverable of the term's clause as the owner named in messages.
 */
package gw.api.web.productmodel;

import com.elnovio.pc.api.productmodel.TypekeyCovTermPatternInternal;
import com.elnovio.pc.domain.productmodel.CovTermAvailabilityContext;

import entity.Clause;

import gw.api.domain.covterm.TypekeyCovTerm;
import gw.entity.TypeKey;
import gw.lang.PublishInGosu;
import gw.pl.persistence.core.BundleProvider;

/**
 * Representation of a restricted Typekey Product Model sync issue (invalid value not an available value)
 */
@PublishInGosu
public class UnavailableTypekeyValueIssue extends ProductModelSyncIssue {
  private TypeKey _value;
  private TypekeyCovTerm _covTerm;

  public UnavailableTypekeyValueIssue(TypeKey value, TypekeyCovTerm covTerm) {
    super(covTerm.getClause().getOwningCoverable());
    _value = value;
    _covTerm = covTerm;
  }

  @Override
  protected void internalFixIssue(BundleProvider bundleProvider, CovTermAvailabilityContext covTermCtx) {
    // The clause is reloaded into the fixing bundle, and the term's pattern resets the value on
    // that copy, so the change lands in the caller's bundle rather than in the one the term came
    // from.
    Clause cov = (Clause) reloadBean(bundleProvider, _covTerm.getClause().getBean());
    ((TypekeyCovTermPatternInternal) _covTerm.getPattern()).resetCovTermValue(cov);
  }

  public TypeKey getValue() {
    return _value;
  }

  public TypekeyCovTerm getCovTerm() {
    return _covTerm;
  }
}
