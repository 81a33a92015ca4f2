/*
 * Exposes tag-container operations on an APDClause entity as static methods that take the entity
 * as their first argument. Each method asks EntityInternalAccess for the object registered under
 * the APDTagContainer interface name. If that object already implements the interface it is used
 * directly; otherwise it is wrapped with constructProxy. The method then makes a single call on
 * the result. The class keeps no state between calls, and the static initializer is its only
 * shared step.
 */
package entity;

import com.elnovio.pl.persistence.code.EntityInternalAccess;

import gw.apd.model.APDTagContainer;
import gw.internal.gosu.ir.compiler.bytecode.expression.IRMethodCallExpressionCompiler;

import manifold.internal.runtime.Bootstrap;

import typekey.APDTagType;

// Delegates to the entity's APDTagContainer implementation, wrapping it in a proxy when it doesn't implement the interface directly.
public class GWAPDClauseEntityEnhancement {
  private static APDClause ENHANCED$TYPE;

  static {
    // Runs once, when the class is initialized, so it completes before the first call to any
    // method below.
    Bootstrap.init();
  }

  /**
   * Unlike the getters, this method has no null branch: a null implementation fails the instanceof
   * test and is handed to constructProxy. It returns the APDRule that the container creates for
   * tagType.
   */
  public static APDRule createAndAddTag(APDClause thiz, APDTagType tagType) {
    Object implementation = EntityInternalAccess.getImplementation(thiz, "gw.apd.model.APDTagContainer");
    return ((APDTagContainer) (implementation instanceof APDTagContainer ? (APDTagContainer) implementation : IRMethodCallExpressionCompiler.constructProxy(implementation, APDTagContainer.class))).createAndAddTag(tagType);
  }

  public static APDTagType[] getAvailableTagTypes(APDClause thiz) {
    Object implementation = EntityInternalAccess.getImplementation(thiz, "gw.apd.model.APDTagContainer");
    // A missing implementation yields null rather than an array, so callers must tell "no
    // container" apart from "no tag types".
    return implementation == null ? null : ((APDTagContainer) (implementation instanceof APDTagContainer ? (APDTagContainer) implementation : IRMethodCallExpressionCompiler.constructProxy(implementation, APDTagContainer.class))).getAvailableTagTypes();
  }

  public static String getContainerName(APDClause thiz) {
    Object implementation = EntityInternalAccess.getImplementation(thiz, "gw.apd.model.APDTagContainer");
    return implementation == null ? null : ((APDTagContainer) (implementation instanceof APDTagContainer ? (APDTagContainer) implementation : IRMethodCallExpressionCompiler.constructProxy(implementation, APDTagContainer.class))).getContainerName();
  }

  /**
   * The return type is a boxed Boolean so that the no-implementation case can be null; unboxing
   * the result directly would then throw NullPointerException.
   */
  public static Boolean isShowDisplayValue(APDClause thiz) {
    Object implementation = EntityInternalAccess.getImplementation(thiz, "gw.apd.model.APDTagContainer");
    return implementation == null ? null : ((APDTagContainer) (implementation instanceof APDTagContainer ? (APDTagContainer) implementation : IRMethodCallExpressionCompiler.constructProxy(implementation, APDTagContainer.class))).isShowDisplayValue();
  }

  public static String getTagDisplayValue(APDClause thiz) {
    Object implementation = EntityInternalAccess.getImplementation(thiz, "gw.apd.model.APDTagContainer");
    return implementation == null ? null : ((APDTagContainer) (implementation instanceof APDTagContainer ? (APDTagContainer) implementation : IRMethodCallExpressionCompiler.constructProxy(implementation, APDTagContainer.class))).getTagDisplayValue();
  }

  public static APDRule[] getTagRules(APDClause thiz) {
    Object implementation = EntityInternalAccess.getImplementation(thiz, "gw.apd.model.APDTagContainer");
    return implementation == null ? null : ((APDTagContainer) (implementation instanceof APDTagContainer ? (APDTagContainer) implementation : IRMethodCallExpressionCompiler.constructProxy(implementation, APDTagContainer.class))).getTagRules();
  }
}
