// Stand-in for the platform: an array property of an entity type.
package com.elnovio.commons.entity.type2;

import entity.EffDated;

import gw.lang.reflect.IPropertyInfo;

public interface IArrayPropInfoInternal extends IPropertyInfo {
  /** Whether the elements are effective-dated. */
  default boolean isEffDated() {
    Class<?> c = getFeatureType().getBackingClass();
    return c.isArray() && EffDated.class.isAssignableFrom(c.getComponentType());
  }
}
