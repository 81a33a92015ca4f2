// Stand-in for the platform: a property of an entity type.
package gw.entity;

import gw.lang.reflect.IPropertyInfo;

public interface IEntityPropertyInfo extends IPropertyInfo {

  /** The description the data model gives the property; here its display name. */
  default String getDescription_Entity() {
    return getDescription();
  }
}
