package com.elnovio.pc.system.bundle;

import entity.KeyableBean;

import gw.api.database.Query;
import gw.entity.IEntityType;
import gw.pl.persistence.core.Bean;
import gw.pl.persistence.core.Bundle;
import gw.util.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Helpers for reading beans as a bundle sees them.
 */
public class BundleUtil {
  /**
   * The beans the query finds in the database, added to the bundle (its own copy where it holds one)
   * less those the bundle removes, and the beans of the type in the bundle the predicate accepts.
   */
  @SuppressWarnings("unchecked")
  public static <T extends KeyableBean> Collection<T> getKeyableBeansFromDBAndBundle(Query<T> query, Predicate<T> bundleFilter, Bundle bundle, IEntityType type) {
    Set<T> result = new LinkedHashSet<>();
    Collection<? extends Bean> removed = bundle.getRemovedBeans();
    for (T bean : query.select()) {
      if (!removed.contains(bean)) {
        result.add(bundle.add(bean));
      }
    }
    List<Bean> inBundle = new ArrayList<>(bundle.getBeansByRootType(type));
    for (Bean bean : inBundle) {
      if (!result.contains(bean) && bundleFilter.evaluate((T) bean)) {
        result.add((T) bean);
      }
    }
    return result;
  }
}
