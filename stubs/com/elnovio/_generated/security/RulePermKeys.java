// Stand-in for the platform: the generated permission keys of the business rules.
package com.elnovio._generated.security;

public class RulePermKeys {
  public static java.util.List<String> getPermissionKeys() {
    return java.util.List.of("ruleview", "ruleedit");
  }
}
