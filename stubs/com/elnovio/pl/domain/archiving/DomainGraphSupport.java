// Stand-in for the platform: the domain graph of a root entity: the root and, transitively, the
// elements of its arrays. Purging an instance deletes all of it in the current bundle.
package com.elnovio.pl.domain.archiving;

import entity.KeyableBean;

import gw.pl.persistence.core.Bean;
import gw.lang.reflect.IPropertyInfo;
import gw.pl.persistence.core.Bundle;
import gw.pl.persistence.core.Key;
import gw.transaction.Transaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DomainGraphSupport<T> {
  private final Map<Key, List<String>> _purgedEvents = new LinkedHashMap<>();

  /** The event is added to the bean when the graph instance holding it is purged. */
  public void addAdditionalPurgedEvent(Object bean, String eventName) {
    _purgedEvents.computeIfAbsent(((Bean) bean).getID(), k -> new ArrayList<>()).add(eventName);
  }

  public void purgeDomainGraphInstance(Object root) {
    Bundle bundle = Transaction.getCurrent();
    if (bundle == null) {
      throw new IllegalStateException("A domain graph is purged in a transaction");
    }
    for (KeyableBean member : graphOf((KeyableBean) root)) {
      KeyableBean b = bundle.add(member);
      for (String event : _purgedEvents.getOrDefault(b.getID(), List.of())) {
        b.addEvent(event);
      }
      bundle.delete(b);
    }
  }

  /** The root and, transitively, the elements of the arrays of its members. */
  public static Set<KeyableBean> graphOf(KeyableBean root) {
    Set<KeyableBean> graph = new LinkedHashSet<>();
    List<KeyableBean> todo = new ArrayList<>(List.of(root));
    while (!todo.isEmpty()) {
      KeyableBean member = todo.remove(todo.size() - 1);
      if (graph.add(member)) {
        for (IPropertyInfo p : member.getIntrinsicType().getTypeInfo().getProperties()) {
          Class<?> type = p.getFeatureType().getBackingClass();
          if (type.isArray() && KeyableBean.class.isAssignableFrom(type.getComponentType())) {
            todo.addAll(Arrays.asList((KeyableBean[]) p.getAccessor().getValue(member)));
          }
        }
      }
    }
    return graph;
  }
}
