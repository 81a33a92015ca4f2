/*
 * Clears a field that the product model no longer offers on its owner: the owner is reloaded into
 * the fixing bundle, its value is set to null, and only then is the field marked unavailable.
 */
package gw.api.web.productmodel;

import com.elnovio.pc.domain.productmodel.CovTermAvailabilityContext;

import entity.EffDated;

import gw.api.productedition.field.SyncableField;
import gw.pl.persistence.core.BundleProvider;

public class UnavailableFieldIssue extends DataModelSyncIssue {
  public UnavailableFieldIssue(EffDated owner, SyncableField syncableField) {
    super(owner, syncableField);
  }

  @Override
  protected void internalFixIssue(BundleProvider bundleProvider, CovTermAvailabilityContext covTermCtx) {
    EffDated effDated = reloadBean(bundleProvider, _owner);
    _syncableField.setValue(effDated, null);
    _syncableField.makeUnavailable(effDated);
  }
}
