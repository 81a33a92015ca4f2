// Stand-in for the platform: an entity type; its properties are the getters of its class.
package gw.entity;

import gw.lang.reflect.IPropertyInfo;
import gw.lang.reflect.java.JavaTypeImpl;

import java.lang.reflect.Method;

public class EntityTypeImpl extends JavaTypeImpl implements IEntityType {
  public EntityTypeImpl(Class<?> cls) {
    super(cls);
  }

  @Override
  public EntityPropertyInfoList getEntityProperties() {
    EntityPropertyInfoList result = new EntityPropertyInfoList();
    for (IPropertyInfo p : getProperties()) {
      result.add((IEntityPropertyInfo) p);
    }
    return result;
  }

  @Override
  public IEntityPropertyInfo getEntityProperty(String name) {
    IEntityPropertyInfo p = (IEntityPropertyInfo) getProperty(name);
    if (p == null) {
      throw new IllegalArgumentException("No property " + name + " on " + getName());
    }
    return p;
  }

  @Override
  protected IPropertyInfo createPropertyInfo(String name, Method getter) {
    return new EntityPropertyInfo(this, name, getter);
  }

  /**
   * One class for column, link and array properties; the kind follows from the getter's type.
   */
  public static class EntityPropertyInfo extends JavaPropertyInfo implements ILinkPropertyInfo, IColumnPropertyInfo, com.elnovio.commons.entity.type2.IArrayPropInfoInternal {
    public EntityPropertyInfo(EntityTypeImpl owner, String name, Method getter) {
      super(owner, name, getter);
    }
  }

  @Override
  public boolean isRetireable() {
    return entity.Retireable.class.isAssignableFrom(getBackingClass());
  }
}
