// Stand-in for the platform: registers the services of the business rules module.
package com.elnovio.bizrules.system.dependency;

public class BizRulesDependencySet {
  private static Object _versionController;
  private static Object _permissionKeys;

  public static void setDependencies(Object versionController, Object permissionKeys) {
    _versionController = versionController;
    _permissionKeys = permissionKeys;
  }
}
