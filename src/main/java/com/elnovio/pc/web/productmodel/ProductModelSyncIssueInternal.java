package com.elnovio.pc.web.productmodel;

import com.elnovio.pc.domain.productmodel.CovTermAvailabilityContext;
import com.elnovio.pl.system.internal.FriendAccessor;

import gw.api.web.productmodel.ProductModelSyncIssue;
import gw.pl.persistence.core.BundleProvider;

/**
 * Lets internal code fix a sync issue with the availability context of its coverage terms, which
 * the public fixIssue leaves out.
 */
public class ProductModelSyncIssueInternal {
  public static final FriendAccessor<FriendAccess> FRIEND_ACCESSOR = new FriendAccessor<>(ProductModelSyncIssue.class);

  public interface FriendAccess {
    void fixIssue(ProductModelSyncIssue issue, BundleProvider bundleProvider, CovTermAvailabilityContext covTermCtx);
  }
}
