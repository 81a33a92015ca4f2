package com.elnovio.pc.web.controller;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The most recent session items, at most a fixed number of them. Adding an item makes it the most
 * recent one (an item already there is moved); past the maximum the least recent one is dropped.
 */
public class SessionItemSet {
  private final int _maximum;
  private final LinkedHashSet<SessionItem> _items = new LinkedHashSet<>();

  public SessionItemSet(int maximum) {
    _maximum = maximum;
  }

  public void add(SessionItem item) {
    _items.remove(item);
    _items.add(item);
    while (_items.size() > _maximum) {
      _items.remove(_items.iterator().next());
    }
  }

  /** The items from the most recent to the least recent. */
  public Iterator<SessionItem> getMostRecentIterator() {
    List<SessionItem> items = new ArrayList<>(_items);
    java.util.Collections.reverse(items);
    return items.iterator();
  }

  public SessionItem getMostRecentItem() {
    Iterator<SessionItem> iterator = getMostRecentIterator();
    return iterator.hasNext() ? iterator.next() : null;
  }

  /** The items from the least recent to the most recent. */
  public SessionItem[] toArray() {
    return _items.toArray(new SessionItem[0]);
  }

  public void clear() {
    _items.clear();
  }

  public int size() {
    return _items.size();
  }
}
