// Stand-in for the platform: a property of an entity type.
package gw.entity;

import gw.lang.reflect.IPropertyInfo;

public interface IEntityPropertyInfo extends IPropertyInfo {
  /** The column name the property is stored under. */
  String getColumnName();
}
