// Stand-in for the platform: the shared read-only bundle; it holds read-only copies of committed
// beans, which cannot be changed, deleted or committed.
package com.elnovio.pl.system.bundle;

import entity.KeyableBean;

import gw.pl.persistence.core.Bean;
import gw.pl.persistence.core.BeanStore;
import gw.pl.persistence.core.Bundle;
import gw.pl.persistence.core.Key;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ReadOnlyBundle implements Bundle {
  private static final ReadOnlyBundle SHARED = new ReadOnlyBundle();

  public static ReadOnlyBundle getSharedInstance() {
    return SHARED;
  }

  /** A read-only copy of the committed bean with the id, or null when there is none. */
  @Override
  @SuppressWarnings("unchecked")
  public <T> T loadBean(Key id) {
    Bean stored = BeanStore.get(id);
    return stored == null ? null : (T) add(((KeyableBean) stored).cloneBeanForBundleTransfer());
  }

  /** Read-only copies of the committed beans with the ids, skipping ids with no bean. */
  @SuppressWarnings("unchecked")
  public <T> List<T> loadBeans(Collection<Key> ids) {
    List<T> beans = new ArrayList<>();
    for (Key id : ids) {
      Bean b = this.<Bean>loadBean(id);
      if (b != null) {
        beans.add((T) b);
      }
    }
    return beans;
  }

  /** Makes the bean one of this bundle's, so it can no longer be changed. */
  @Override
  public <T> T add(T bean) {
    if (bean != null) {
      ((KeyableBean) bean).setBundle(this);
    }
    return bean;
  }

  @Override
  public void delete(Object bean) {
    throw new UnsupportedOperationException("A read-only bundle cannot delete " + bean);
  }

  @Override
  public void commit() {
    throw new UnsupportedOperationException("A read-only bundle cannot commit");
  }

  @Override
  public boolean isReadOnly() {
    return true;
  }

  @Override
  public Collection<? extends Bean> getInsertedBeans() {
    return List.of();
  }

  @Override
  public Collection<? extends Bean> getUpdatedBeans() {
    return List.of();
  }

  @Override
  public Collection<? extends Bean> getRemovedBeans() {
    return List.of();
  }

  @Override
  public Collection<? extends Bean> getBeans() {
    return List.of();
  }
}
