/*
 * Exposes tag-container operations on an APDDropdownEntry entity as static methods that take the
 * entity as their first argument. Each call resolves the entity's APDTagContainer implementation
 * through EntityInternalAccess. When the resolved object implements the interface, it is cast;
 * otherwise it is wrapped by constructProxy, and one interface method is invoked. Five of the six
 * methods return null when nothing is registered.
 */
package entity;

import com.elnovio.pl.persistence.code.EntityInternalAccess;

import gw.apd.model.APDTagContainer;
import gw.internal.gosu.ir.compiler.bytecode.expression.IRMethodCallExpressionCompiler;

import manifold.internal.runtime.Bootstrap;

import typekey.APDTagType;

// Delegates to the entity's APDTagContainer implementation, wrapping it in a proxy when it doesn't implement the interface directly.
public class GWAPDDropdownEntryEntityEnhancement {
  private static APDDropdownEntry ENHANCED$TYPE;

  static {
    // Runs once, at class initialization, before any delegating method can execute.
    Bootstrap.init();
  }

  /**
   * This method has no null check: when no implementation is found, null fails the instanceof test
   * and goes to constructProxy. It returns the APDRule created for tagType.
   */
  public static APDRule createAndAddTag(APDDropdownEntry thiz, APDTagType tagType) {
    Object implementation = EntityInternalAccess.getImplementation(thiz, "gw.apd.model.APDTagContainer");
    return ((APDTagContainer) (implementation instanceof APDTagContainer ? (APDTagContainer) implementation : IRMethodCallExpressionCompiler.constructProxy(implementation, APDTagContainer.class))).createAndAddTag(tagType);
  }

  public static APDTagType[] getAvailableTagTypes(APDDropdownEntry thiz) {
    Object implementation = EntityInternalAccess.getImplementation(thiz, "gw.apd.model.APDTagContainer");
    // The result is null, not an empty array, when the entity has no registered container.
    return implementation == null ? null : ((APDTagContainer) (implementation instanceof APDTagContainer ? (APDTagContainer) implementation : IRMethodCallExpressionCompiler.constructProxy(implementation, APDTagContainer.class))).getAvailableTagTypes();
  }

  public static String getContainerName(APDDropdownEntry thiz) {
    Object implementation = EntityInternalAccess.getImplementation(thiz, "gw.apd.model.APDTagContainer");
    return implementation == null ? null : ((APDTagContainer) (implementation instanceof APDTagContainer ? (APDTagContainer) implementation : IRMethodCallExpressionCompiler.constructProxy(implementation, APDTagContainer.class))).getContainerName();
  }

  /**
   * The return type is boxed so that null can signal a missing implementation; callers that unbox
   * it must handle that case first.
   */
  public static Boolean isShowDisplayValue(APDDropdownEntry thiz) {
    Object implementation = EntityInternalAccess.getImplementation(thiz, "gw.apd.model.APDTagContainer");
    return implementation == null ? null : ((APDTagContainer) (implementation instanceof APDTagContainer ? (APDTagContainer) implementation : IRMethodCallExpressionCompiler.constructProxy(implementation, APDTagContainer.class))).isShowDisplayValue();
  }

  public static String getTagDisplayValue(APDDropdownEntry thiz) {
    Object implementation = EntityInternalAccess.getImplementation(thiz, "gw.apd.model.APDTagContainer");
    return implementation == null ? null : ((APDTagContainer) (implementation instanceof APDTagContainer ? (APDTagContainer) implementation : IRMethodCallExpressionCompiler.constructProxy(implementation, APDTagContainer.class))).getTagDisplayValue();
  }

  public static APDRule[] getTagRules(APDDropdownEntry thiz) {
    Object implementation = EntityInternalAccess.getImplementation(thiz, "gw.apd.model.APDTagContainer");
    // The result is null when nothing is registered; otherwise it is whatever rule array the
    // container or its proxy returns.
    return implementation == null ? null : ((APDTagContainer) (implementation instanceof APDTagContainer ? (APDTagContainer) implementation : IRMethodCallExpressionCompiler.constructProxy(implementation, APDTagContainer.class))).getTagRules();
  }
}
