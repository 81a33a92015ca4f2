/*
 * Base for product-model sync issues. Each issue records the owning bean's display name and, for
 * an out-of-sequence slice, its slice date. fixIssue runs the subclass's internalFixIssue at most
 * once, because the fixed flag makes later calls do nothing. reloadBean gives subclasses copies of
 * their beans in the caller's bundle.
 */
package gw.api.web.productmodel;

import com.elnovio.pc.domain.productmodel.CovTermAvailabilityContext;
import com.elnovio.pc.web.productmodel.ProductModelSyncIssueInternal;

import entity.EffDated;
import entity.EffDatedBranch;
import entity.KeyableBean;

import gw.api.locale.DisplayKey;
import gw.api.util.StringUtil;
import gw.lang.PublishInGosu;
import gw.pl.persistence.core.Bean;
import gw.pl.persistence.core.Bundle;
import gw.pl.persistence.core.BundleProvider;

import java.util.Date;

/**
 * Representation of a Product Model sync issue
 */
@PublishInGosu
@SuppressWarnings("UnusedDeclaration")
public abstract class ProductModelSyncIssue {
  static {
    // Registers the private context-taking fixIssue with the friend accessor when the class loads,
    // so it can be reached without being public.
    ProductModelSyncIssueInternal.FRIEND_ACCESSOR.init(ProductModelSyncIssue::fixIssue);
  }

  private boolean _fixed = false;
  private Date _ooseSliceDate;
  private final String _owningEntityDisplayName;

  protected ProductModelSyncIssue(Bean owningBean) {
    _owningEntityDisplayName = owningBean.getDisplayName();
    if (owningBean instanceof EffDated) {
      EffDated effDatedBean = (EffDated) owningBean;
      EffDatedBranch branch = effDatedBean.getBranchUntyped();
      // The slice date is kept only for a slice whose date differs from the branch's edit
      // effective date; otherwise it stays null and createMessage leaves it out.
      if (effDatedBean.isSlice() && !branch.getEditEffectiveDate().equals(effDatedBean.getSliceDate())) {
        _ooseSliceDate = effDatedBean.getSliceDate();
      }
    }
  }

  public boolean isFixed() {
    return _fixed;
  }

  public void fixIssue(BundleProvider bundleProvider) {
    fixIssue(bundleProvider, null);
  }

  private void fixIssue(BundleProvider bundleProvider, CovTermAvailabilityContext covTermCtx) {
    if (!_fixed) {
      internalFixIssue(bundleProvider, covTermCtx);
      _fixed = true;
    }
  }

  public String getOwningEntityDisplayName() {
    return _owningEntityDisplayName;
  }

  public Date getOwningEntitySliceDate() {
    return _ooseSliceDate;
  }

  protected abstract void internalFixIssue(BundleProvider bundle, CovTermAvailabilityContext covTermCtx);

  protected <T extends Bean> T reloadBean(BundleProvider bundleProvider, T bean) {
    // A null provider, or a bean already in the provider's bundle, is returned as is; otherwise
    // the bean is loaded by ID into that bundle.
    if (bundleProvider == null) {
      return bean;
    }
    Bundle bundle = bundleProvider.getBundle();
    if (bean.getBundle() == bundle) {
      return bean;
    } else {
      return (T) bundle.loadBean(((KeyableBean) bean).getID());
    }
  }

  public final String createMessage(String baseMessage) {
    if (getOwningEntitySliceDate() != null) {
      return DisplayKey.get("Web.JobWizard.ProductModelSync.IssueMessageFormatWithSliceDate",
          getOwningEntityDisplayName(),
          baseMessage, StringUtil.formatDate(getOwningEntitySliceDate(), "short"));
    } else {
      return DisplayKey.get("Web.JobWizard.ProductModelSync.IssueMessageFormatNoSliceDate",
          getOwningEntityDisplayName(),
          baseMessage);
    }
  }
}
