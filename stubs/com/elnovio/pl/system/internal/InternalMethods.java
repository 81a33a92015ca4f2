// Stand-in for the platform: internal views of platform objects.
package com.elnovio.pl.system.internal;

import com.elnovio.pl.system.bundle.EntityBundleImpl;

import gw.pl.persistence.core.Bundle;

public class InternalMethods {
  public static EntityBundleImpl asBundleInternal(Bundle bundle) {
    return (EntityBundleImpl) bundle;
  }

  public static com.elnovio.pl.system.database.impl.IQueryResultInternal asIQueryResultInternal(gw.api.database.IQueryResult<?, ?> result) {
    return processor -> { };
  }
}
