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

  Bean loadBean(Key id);
}
