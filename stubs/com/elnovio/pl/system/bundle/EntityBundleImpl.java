// Stand-in for the platform: a writable bundle over the in-memory store.
package com.elnovio.pl.system.bundle;

import com.elnovio.pl.domain.archiving.DomainGraphSupport;

import entity.KeyableBean;

import gw.pl.persistence.core.Bean;
import gw.pl.persistence.core.BeanStore;
import gw.pl.persistence.core.Bundle;
import gw.pl.persistence.core.Key;
import gw.transaction.Transaction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class EntityBundleImpl implements Bundle {
  private static final List<Consumer<Bundle>> BEFORE_COMMIT = new CopyOnWriteArrayList<>();

  private final Set<KeyableBean> _inserted = new LinkedHashSet<>();
  private final Set<KeyableBean> _updated = new LinkedHashSet<>();
  private final Set<KeyableBean> _removed = new LinkedHashSet<>();

  /** Called with each bundle at the start of its commit, before the callbacks of its beans. */
  public static void addBeforeCommitListener(Consumer<Bundle> listener) {
    BEFORE_COMMIT.add(listener);
  }

  @Override
  public <T> T add(T bean) {
    if (bean == null) {
      return null;
    }
    KeyableBean b = (KeyableBean) bean;
    Bundle old = b.getBundle();
    if (old instanceof EntityBundleImpl && old != this) {
      ((EntityBundleImpl) old).forget(b);
    }
    b.setBundle(this);
    if (b.isNew()) {
      _inserted.add(b);
    } else if (!_removed.contains(b)) {
      _updated.add(b);
    }
    return bean;
  }

  private void forget(KeyableBean b) {
    _inserted.remove(b);
    _updated.remove(b);
    _removed.remove(b);
  }

  /** Called by a bean of this bundle when one of its fields is set. */
  public void changed(KeyableBean bean) {
    if (!bean.isNew() && !_removed.contains(bean)) {
      _updated.add(bean);
    }
  }

  /** Deletes the bean and with it, recursively, the elements of its arrays. */
  @Override
  public void delete(Object bean) {
    for (KeyableBean b : DomainGraphSupport.graphOf((KeyableBean) bean)) {
      if (b.getBundle() != this) {
        add(b);
      }
      if (!_inserted.remove(b) && !b.isNew()) {
        _updated.remove(b);
        _removed.add(b);
      }
    }
  }

  @Override
  public void commit() {
    for (Consumer<Bundle> l : BEFORE_COMMIT) {
      l.accept(this);
    }
    for (KeyableBean b : new ArrayList<>(_inserted)) {
      for (Object handler : b.getCallbackHandlers()) {
        if (handler instanceof InsertCallback) {
          ((InsertCallback) handler).beforeInsert();
        }
      }
    }
    for (KeyableBean b : new ArrayList<>(_updated)) {
      for (Object handler : b.getCallbackHandlers()) {
        if (handler instanceof UpdateCallback) {
          ((UpdateCallback) handler).beforeUpdate();
        }
      }
    }
    for (KeyableBean b : _removed) {
      BeanStore.delete(b);
    }
    for (KeyableBean b : _inserted) {
      BeanStore.put(b);
    }
    for (KeyableBean b : _updated) {
      Bean stored = BeanStore.get(b.getID());
      if (stored != null && stored != b) {
        ((KeyableBean) stored).takeFieldsOf(b);
      }
    }
    for (KeyableBean b : _inserted) {
      b.committed();
    }
    for (KeyableBean b : _updated) {
      b.committed();
    }
    for (KeyableBean b : _removed) {
      b.committed();
    }
    // the store's listeners read the committed beans as a reader outside this bundle does
    CommittedChanges changes = new CommittedChanges(_inserted, _updated, _removed);
    Transaction.runWith(ReadOnlyBundle.getSharedInstance(), () -> BeanStore.committed(changes));
    _inserted.clear();
    _updated.clear();
    _removed.clear();
  }

  @Override
  public boolean isReadOnly() {
    return false;
  }

  @Override
  public Collection<KeyableBean> getInsertedBeans() {
    return new ArrayList<>(_inserted);
  }

  @Override
  public Collection<KeyableBean> getUpdatedBeans() {
    return new ArrayList<>(_updated);
  }

  @Override
  public Collection<KeyableBean> getRemovedBeans() {
    return new ArrayList<>(_removed);
  }

  @Override
  public Collection<KeyableBean> getBeans() {
    List<KeyableBean> beans = new ArrayList<>(_inserted);
    beans.addAll(_updated);
    return beans;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T loadBean(Key id) {
    for (KeyableBean b : getBeans()) {
      if (b.getID().equals(id)) {
        return (T) b;
      }
    }
    Bean stored = BeanStore.get(id);
    return stored == null || _removed.contains(stored) ? null : (T) add(stored);
  }

  /** What one commit wrote, handed to the store's commit listeners. */
  public static final class CommittedChanges extends EntityBundleImpl {
    private final List<KeyableBean> _ins;
    private final List<KeyableBean> _upd;
    private final List<KeyableBean> _rem;

    CommittedChanges(Collection<KeyableBean> inserted, Collection<KeyableBean> updated, Collection<KeyableBean> removed) {
      _ins = new ArrayList<>(inserted);
      _upd = new ArrayList<>(updated);
      _rem = new ArrayList<>(removed);
    }

    @Override
    public Collection<KeyableBean> getInsertedBeans() {
      return new ArrayList<>(_ins);
    }

    @Override
    public Collection<KeyableBean> getUpdatedBeans() {
      return new ArrayList<>(_upd);
    }

    @Override
    public Collection<KeyableBean> getRemovedBeans() {
      return new ArrayList<>(_rem);
    }

    @Override
    public boolean isReadOnly() {
      return true;
    }
  }

  /** Drops the bean from the bundle, as one that no longer exists. */
  public void evict(Key id) {
    for (KeyableBean b : new ArrayList<>(_inserted)) {
      if (b.getID().equals(id)) {
        forget(b);
      }
    }
    for (KeyableBean b : new ArrayList<>(_updated)) {
      if (b.getID().equals(id)) {
        forget(b);
      }
    }
  }

  /** The bean with the id held by this bundle, removed or not; null when it holds none. */
  public KeyableBean getBeanInBundle(Key id) {
    for (Set<KeyableBean> beans : List.of(_inserted, _updated, _removed)) {
      for (KeyableBean b : beans) {
        if (b.getID().equals(id)) {
          return b;
        }
      }
    }
    return null;
  }

  public boolean isForDelete(Key id) {
    for (KeyableBean b : _removed) {
      if (b.getID().equals(id)) {
        return true;
      }
    }
    return false;
  }
}
