// Stand-in for the platform: the pre-update handlers of entity types, run for the inserted and
// updated beans of those types at the start of each bundle commit.
package com.elnovio.pl.system.bundle;

import gw.pl.persistence.core.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.function.Consumer;

public class PreUpdateHandlers {
  private static final Map<String, Handler<?>> HANDLERS = Collections.synchronizedMap(new LinkedHashMap<>());

  static {
    EntityBundleImpl.addBeforeCommitListener(PreUpdateHandlers::run);
  }

  private record Handler<T>(Class<T> type, Consumer<? super T> action) {
  }

  /** Registers (or replaces) the handler of that name for beans of the type. */
  public static <T> void register(String name, Class<T> type, Consumer<? super T> handler) {
    HANDLERS.put(name, new Handler<>(type, handler));
  }

  @SuppressWarnings("unchecked")
  private static void run(Bundle bundle) {
    List<Object> beans = new ArrayList<>(bundle.getInsertedBeans());
    beans.addAll(bundle.getUpdatedBeans());
    for (Object bean : beans) {
      for (Handler<?> h : List.copyOf(HANDLERS.values())) {
        if (h.type().isInstance(bean)) {
          ((Consumer<Object>) h.action()).accept(bean);
        }
      }
    }
  }
}
