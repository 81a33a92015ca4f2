/*
 * Repairs a field that the product model defines but the owner lacks: the line and owner are
 * reloaded into the fixing bundle, default-value rules set the field's value, and then the field
 * is made available on the owner.
 */
package gw.api.web.productmodel;

import com.elnovio.pc.domain.productmodel.CovTermAvailabilityContext;

import entity.EffDated;
import entity.PolicyLine;

import gw.api.productedition.APDDefaultValueRulesHelper;
import gw.api.productedition.field.SyncableField;
import gw.pl.persistence.core.BundleProvider;

public class MissingFieldIssue extends DataModelSyncIssue {
  private PolicyLine _line;

  public MissingFieldIssue(PolicyLine line, EffDated owner, SyncableField syncableField) {
    super(owner, syncableField);
    _line = line;
  }

  @Override
  protected void internalFixIssue(BundleProvider bundle, CovTermAvailabilityContext covTermCtx) {
    PolicyLine line = reloadBean(bundle, _line);
    EffDated effDated = reloadBean(bundle, _owner);
    APDDefaultValueRulesHelper.setDefaultValueUsingRules(line, effDated, _syncableField);
    _syncableField.makeAvailable(effDated);
  }
}
