/*
 * Exposes split-date operations on an APDRiskCoverable entity as static methods that take the
 * entity as their first argument. Each method resolves the entity's APDSplittableRisk
 * implementation through EntityInternalAccess. It casts that object when it implements the
 * interface, or wraps it with constructProxy otherwise, and forwards its arguments unchanged. The
 * two getters return null when no implementation is registered.
 */
package entity;

import com.elnovio.pl.persistence.code.EntityInternalAccess;

import gw.internal.gosu.ir.compiler.bytecode.expression.IRMethodCallExpressionCompiler;
import gw.lob.apd.APDFieldAccessor;
import gw.lob.apd.APDSplittableRisk;

import java.util.Date;
import java.util.List;

import manifold.internal.runtime.Bootstrap;

// Delegates to the entity's APDSplittableRisk implementation, wrapping it in a proxy when it doesn't implement the interface directly.
public class GWAPDRiskCoverableEntityEnhancement {
  private static APDRiskCoverable ENHANCED$TYPE;

  static {
    // Executes once, when the class is first initialized, ahead of every delegating call.
    Bootstrap.init();
  }

  /**
   * This method and canSplitOnDate have no null branch, so a null implementation is passed to
   * constructProxy rather than short-circuited.
   */
  public static void addSplitDate(APDRiskCoverable thiz, Date splitDate) {
    Object implementation = EntityInternalAccess.getImplementation(thiz, "gw.lob.apd.APDSplittableRisk");
    ((APDSplittableRisk) (implementation instanceof APDSplittableRisk ? (APDSplittableRisk) implementation : IRMethodCallExpressionCompiler.constructProxy(implementation, APDSplittableRisk.class))).addSplitDate(splitDate);
  }

  public static String canSplitOnDate(APDRiskCoverable thiz, Date splitDate) {
    Object implementation = EntityInternalAccess.getImplementation(thiz, "gw.lob.apd.APDSplittableRisk");
    // Returns the String that the implementation gives for splitDate, unchanged.
    return ((APDSplittableRisk) (implementation instanceof APDSplittableRisk ? (APDSplittableRisk) implementation : IRMethodCallExpressionCompiler.constructProxy(implementation, APDSplittableRisk.class))).canSplitOnDate(splitDate);
  }

  public static List<Date> getSplitDates(APDRiskCoverable thiz) {
    Object implementation = EntityInternalAccess.getImplementation(thiz, "gw.lob.apd.APDSplittableRisk");
    // Yields null rather than an empty list when the entity has no implementation, so callers must
    // check before iterating.
    return implementation == null ? null : ((APDSplittableRisk) (implementation instanceof APDSplittableRisk ? (APDSplittableRisk) implementation : IRMethodCallExpressionCompiler.constructProxy(implementation, APDSplittableRisk.class))).getSplitDates();
  }

  public static APDFieldAccessor[] getSplittableFields(APDRiskCoverable thiz) {
    Object implementation = EntityInternalAccess.getImplementation(thiz, "gw.lob.apd.APDSplittableRisk");
    return implementation == null ? null : ((APDSplittableRisk) (implementation instanceof APDSplittableRisk ? (APDSplittableRisk) implementation : IRMethodCallExpressionCompiler.constructProxy(implementation, APDSplittableRisk.class))).getSplittableFields();
  }
}
