// Stand-in for the platform: the bean changes of one commit, handed to the global cache's listeners.
package com.elnovio.pl.system.cache;

import com.elnovio.pl.system.cache2.CacheChange;
import com.elnovio.pl.system.cache2.CacheChange.Kind;

import gw.lang.reflect.IType;
import gw.pl.persistence.core.Bean;
import gw.pl.persistence.core.Bundle;

import java.util.ArrayList;
import java.util.List;

public class CacheChangeBatch {
  private final List<CacheChange> _changes = new ArrayList<>();

  /** The changes a committed bundle wrote. */
  public CacheChangeBatch(Bundle committed) {
    add(Kind.INSERTED, committed.getInsertedBeans());
    add(Kind.UPDATED, committed.getUpdatedBeans());
    add(Kind.REMOVED, committed.getRemovedBeans());
  }

  private void add(Kind kind, Iterable<? extends Bean> beans) {
    for (Bean b : beans) {
      _changes.add(new CacheChange(kind, b));
    }
  }

  public boolean isEmpty() {
    return _changes.isEmpty();
  }

  /** Whether a bean of the type, or of a subtype, was inserted, updated or removed. */
  public boolean containsChangesFor(IType type) {
    return getAllChangesFor(type).length > 0;
  }

  public CacheChange[] getAllChangesFor(IType type) {
    return of(type, null);
  }

  public CacheChange[] getUpdatedOfBeanClass(IType type) {
    return of(type, Kind.UPDATED);
  }

  public CacheChange[] getRemovedOfBeanClass(IType type) {
    return of(type, Kind.REMOVED);
  }

  private CacheChange[] of(IType type, Kind kind) {
    List<CacheChange> result = new ArrayList<>();
    for (CacheChange c : _changes) {
      if ((kind == null || c.getKind() == kind) && type.getBackingClass().isInstance(c.getBean())) {
        result.add(c);
      }
    }
    return result.toArray(new CacheChange[0]);
  }

  @Override
  public String toString() {
    return _changes.toString();
  }
}
