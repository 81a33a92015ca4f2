// Stand-in for the platform: the scripting runtime's bean helpers.
package gw.entity;

import entity.KeyableBean;

import gw.lang.reflect.features.PropertyReference;

public class GWKeyableBeanCoreEnhancement {
  public static boolean isFieldChanged(KeyableBean bean, PropertyReference<?, ?> prop) {
    return bean.isFieldChanged(prop.getName());
  }
}
