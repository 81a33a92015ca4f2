// Stand-in for the platform: the implementations of interfaces that entities declare
// ("implementsInterface" in the data model).
package com.elnovio.pl.persistence.code;

import java.util.Map;

public class EntityInternalAccess {
  private static final Map<String, String> IMPLEMENTATIONS = Map.of(
      "entity.APDAttribute/gw.apd.model.APDTagContainer", "gw.apd.model.APDAttributeTagContainerImpl",
      "entity.APDClause/gw.apd.model.APDTagContainer", "gw.apd.model.APDClauseTagContainerImpl",
      "entity.APDDropdownEntry/gw.apd.model.APDTagContainer", "gw.apd.model.APDDropdownEntryTagContainerImpl");

  /** A new implementation of the interface over the bean, or null when its entity declares none. */
  public static Object getImplementation(Object bean, String interfaceName) {
    for (Class<?> c = bean == null ? null : bean.getClass(); c != null; c = c.getSuperclass()) {
      String impl = IMPLEMENTATIONS.get(c.getName() + "/" + interfaceName);
      if (impl != null) {
        try {
          Class<?> cls = Class.forName(impl);
          return cls.getConstructors()[0].newInstance(bean);
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException("Cannot make " + impl, e);
        }
      }
    }
    return null;
  }
}
