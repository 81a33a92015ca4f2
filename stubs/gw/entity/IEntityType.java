// Stand-in for the platform: the type of an entity.
package gw.entity;

import gw.lang.reflect.IType;

import java.util.List;

public interface IEntityType<T> extends IType {
  EntityPropertyInfoList getEntityProperties();

  IEntityPropertyInfo getEntityProperty(String name);

  /** Whether beans of the type are retired rather than deleted. */
  boolean isRetireable();
}
