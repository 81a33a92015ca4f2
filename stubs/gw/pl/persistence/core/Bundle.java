// Stand-in for the platform: a unit of work; beans added to it are written to the store on commit.
package gw.pl.persistence.core;

import java.util.Collection;

public interface Bundle {
  <T> T add(T bean);

  void delete(Object bean);

  void commit();

  boolean isReadOnly();

  Collection<? extends Bean> getInsertedBeans();

  Collection<? extends Bean> getUpdatedBeans();

  Collection<? extends Bean> getRemovedBeans();

  /** Every bean of the bundle that is not removed: inserted and updated ones. */
  Collection<? extends Bean> getBeans();

  <T> T loadBean(Key id);

  /** The beans of the bundle of the entity type or its subtypes. */
  default java.util.List<Bean> getBeansByRootType(gw.lang.reflect.IType type) {
    java.util.List<Bean> beans = new java.util.ArrayList<>();
    for (Bean b : getBeans()) {
      if (type.getBackingClass().isInstance(b)) {
        beans.add(b);
      }
    }
    return beans;
  }

  /** A new bean of the entity type in this bundle. */
  default Bean newBeanInstance(gw.lang.reflect.IType type) {
    try {
      return (Bean) type.getBackingClass().getConstructor(Bundle.class).newInstance(this);
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("Cannot make a " + type, e);
    }
  }
}
