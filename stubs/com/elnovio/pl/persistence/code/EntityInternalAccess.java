// Stand-in for the platform: reaches the objects that implement an entity's delegated interfaces.
package com.elnovio.pl.persistence.code;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EntityInternalAccess {
  private static final Map<Class<?>, Map<String, String>> IMPLEMENTATIONS = new ConcurrentHashMap<>();

  static {
    implement(entity.APDAttribute.class, "gw.apd.model.APDTagContainer", "gw.apd.model.APDAttributeTagContainerImpl");
    implement(entity.APDClause.class, "gw.apd.model.APDTagContainer", "gw.apd.model.APDClauseTagContainerImpl");
    implement(entity.APDDropdownEntry.class, "gw.apd.model.APDTagContainer", "gw.apd.model.APDDropdownEntryTagContainerImpl");
  }

  /** Names, for an entity class and its subtypes, the class that implements a delegated interface. */
  public static void implement(Class<?> entityClass, String interfaceName, String implementationClass) {
    IMPLEMENTATIONS.computeIfAbsent(entityClass, c -> new ConcurrentHashMap<>()).put(interfaceName, implementationClass);
  }

  /** The implementation of the interface over the bean (the nearest entity class naming one wins); null when none does. */
  public static Object getImplementation(Object bean, String interfaceName) {
    for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass()) {
      String implementation = IMPLEMENTATIONS.getOrDefault(c, Map.of()).get(interfaceName);
      if (implementation != null) {
        try {
          for (Constructor<?> ctor : Class.forName(implementation).getConstructors()) {
            if (ctor.getParameterCount() == 1 && ctor.getParameterTypes()[0].isInstance(bean)) {
              return ctor.newInstance(bean);
            }
          }
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException("Cannot make " + implementation + " over " + bean, e);
        }
        throw new IllegalStateException(implementation + " has no constructor taking " + bean.getClass().getName());
      }
    }
    return null;
  }

  static {
    implement(entity.APDRiskCoverable.class, "gw.lob.apd.APDSplittableRisk", "gw.lob.apd.APDSplittableRiskImpl");
    implement(entity.APDRiskExposure.class, "gw.lob.apd.APDSplittableRisk", "gw.lob.apd.APDSplittableRiskImpl");
  }
}
