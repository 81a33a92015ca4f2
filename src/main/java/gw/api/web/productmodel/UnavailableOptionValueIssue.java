/*
 * Records a sync issue for an option term that holds an option not available to it. Fixing the
 * issue reloads the term's clause in the caller's bundle and resets it through the pattern's
 * internal view.
 */
package gw.api.web.productmodel;

import com.elnovio.pc.api.productmodel.OptionCovTermPatternInternal;
import com.elnovio.pc.domain.productmodel.CovTermAvailabilityContext;

import entity.Clause;

import gw.api.domain.covterm.OptionCovTerm;
import gw.api.productmodel.CovTermOpt;
import gw.lang.PublishInGosu;
import gw.pl.persistence.core.BundleProvider;

/**
 * An option term holds an option that is not available to it; the fix sets the term back to its default.
 */
@PublishInGosu
public class UnavailableOptionValueIssue extends ProductModelSyncIssue {
  /**
   * The option found on the term when the issue was raised.
   */
  private final CovTermOpt<?> _value;
  private final OptionCovTerm<?> _covTerm;

  public UnavailableOptionValueIssue(CovTermOpt<?> value, OptionCovTerm<?> covTerm) {
    // The issue belongs to the coverable that owns the term's clause.
    super(covTerm.getClause().getOwningCoverable());
    _value = value;
    _covTerm = covTerm;
  }

  @Override
  protected void internalFixIssue(BundleProvider bundleProvider, CovTermAvailabilityContext covTermCtx) {
    // The clause is reloaded into the bundle from the provider, so the reset writes to that bundle
    // and not to the bean the issue was found on.
    Clause clause = (Clause) reloadBean(bundleProvider, _covTerm.getClause().getBean());
    ((OptionCovTermPatternInternal) _covTerm.getPattern()).resetCovTermValue(clause);
  }

  public CovTermOpt<?> getValue() {
    return _value;
  }

  public OptionCovTerm<?> getCovTerm() {
    return _covTerm;
  }
}
