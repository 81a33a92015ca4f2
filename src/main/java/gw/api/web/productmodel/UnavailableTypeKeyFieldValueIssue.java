/*
 * Records a typekey field whose value is no longer available and keeps the original value for
 * display. A fix reloads the owner into the caller's bundle and sets the field to null without
 * changing its availability.
 */
package gw.api.web.productmodel;

import com.elnovio.pc.domain.productmodel.CovTermAvailabilityContext;

import entity.EffDated;
import entity.PolicyLine;

import gw.api.productedition.field.SyncableField;
import gw.entity.TypeKey;
import gw.pl.persistence.core.BundleProvider;

public class UnavailableTypeKeyFieldValueIssue extends DataModelSyncIssue {
  private TypeKey _value;

  public UnavailableTypeKeyFieldValueIssue(PolicyLine line, EffDated owner, SyncableField syncableField, TypeKey originalValue) {
    super(owner, syncableField);
    _value = originalValue;
  }

  public TypeKey getValue() {
    return _value;
  }

  @Override
  protected void internalFixIssue(BundleProvider bundleProvider, CovTermAvailabilityContext covTermCtx) {
    EffDated effDated = reloadBean(bundleProvider, _owner);
    _syncableField.setValue(effDated, null);
  }
}
