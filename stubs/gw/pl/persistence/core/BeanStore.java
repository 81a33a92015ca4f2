// Stand-in for the platform: the database, an in-memory store of committed beans by id.
package gw.pl.persistence.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

public final class BeanStore {
  private static final AtomicLong NEXT_ID = new AtomicLong(1);
  private static final Map<Key, Bean> BEANS = Collections.synchronizedMap(new LinkedHashMap<>());
  private static final List<String> EVENTS = new CopyOnWriteArrayList<>();
  private static final List<Consumer<Bundle>> COMMIT_LISTENERS = new CopyOnWriteArrayList<>();

  private BeanStore() {
  }

  public static long nextId() {
    return NEXT_ID.getAndIncrement();
  }

  public static Bean get(Key id) {
    return id == null ? null : BEANS.get(id);
  }

  public static boolean contains(Bean bean) {
    return bean != null && BEANS.get(bean.getID()) == bean;
  }

  /** The committed beans of a class and its subclasses, in the order they were first committed. */
  public static <T> List<T> all(Class<T> type) {
    List<T> result = new ArrayList<>();
    synchronized (BEANS) {
      for (Bean b : BEANS.values()) {
        if (type.isInstance(b)) {
          result.add(type.cast(b));
        }
      }
    }
    return result;
  }

  public static void put(Bean bean) {
    BEANS.put(bean.getID(), bean);
  }

  public static void delete(Bean bean) {
    BEANS.remove(bean.getID());
  }

  public static void publishEvent(Bean bean, String event) {
    EVENTS.add(bean.getID() + " " + event);
  }

  /** The events committed so far, each as "id event". */
  public static List<String> getPublishedEvents() {
    return new ArrayList<>(EVENTS);
  }

  /** Called with each bundle after it has been written to the store. */
  public static void addCommitListener(Consumer<Bundle> listener) {
    COMMIT_LISTENERS.add(listener);
  }

  public static void committed(Bundle bundle) {
    for (Consumer<Bundle> l : COMMIT_LISTENERS) {
      l.accept(bundle);
    }
  }

  /** Empties the store, as a fresh database. */
  public static void clear() {
    BEANS.clear();
    EVENTS.clear();
  }
}
