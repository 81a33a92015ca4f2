// Stand-in for the platform: a persistent object held in the in-memory store.
package gw.pl.persistence.core;

import gw.entity.IEntityType;

public interface Bean {
  Key getID();

  Bundle getBundle();

  IEntityType getIntrinsicType();

  Object getFieldValue(String name);

  void setFieldValue(String name, Object value);

  boolean isNew();

  void remove();

  /** The name the bean is shown by. */
  default String getDisplayName() {
    return String.valueOf(getID());
  }
}
