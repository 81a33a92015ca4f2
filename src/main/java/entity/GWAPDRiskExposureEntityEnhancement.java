/*
 * Exposes split-date operations on an APDRiskExposure entity as static methods that take the
 * entity as their first argument. Each method looks up the APDSplittableRisk implementation
 * through EntityInternalAccess. It uses that object directly if it implements the interface,
 * proxies it via constructProxy if not, and then forwards its arguments. Only the two getters
 * guard against a missing implementation.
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
public class GWAPDRiskExposureEntityEnhancement {
  private static APDRiskExposure ENHANCED$TYPE;

  static {
    // Executes once, during class initialization, before any method here runs.
    Bootstrap.init();
  }

  /**
   * Has no null guard: if getImplementation returns null, that null fails instanceof and is passed
   * to constructProxy.
   */
  public static void addSplitDate(APDRiskExposure thiz, Date splitDate) {
    Object implementation = EntityInternalAccess.getImplementation(thiz, "gw.lob.apd.APDSplittableRisk");
    ((APDSplittableRisk) (implementation instanceof APDSplittableRisk ? (APDSplittableRisk) implementation : IRMethodCallExpressionCompiler.constructProxy(implementation, APDSplittableRisk.class))).addSplitDate(splitDate);
  }

  public static String canSplitOnDate(APDRiskExposure thiz, Date splitDate) {
    Object implementation = EntityInternalAccess.getImplementation(thiz, "gw.lob.apd.APDSplittableRisk");
    // Also unguarded; it passes splitDate through and returns the implementation's String result
    // unchanged.
    return ((APDSplittableRisk) (implementation instanceof APDSplittableRisk ? (APDSplittableRisk) implementation : IRMethodCallExpressionCompiler.constructProxy(implementation, APDSplittableRisk.class))).canSplitOnDate(splitDate);
  }

  public static List<Date> getSplitDates(APDRiskExposure thiz) {
    Object implementation = EntityInternalAccess.getImplementation(thiz, "gw.lob.apd.APDSplittableRisk");
    // Returns null, not an empty list, when nothing is registered for the entity.
    return implementation == null ? null : ((APDSplittableRisk) (implementation instanceof APDSplittableRisk ? (APDSplittableRisk) implementation : IRMethodCallExpressionCompiler.constructProxy(implementation, APDSplittableRisk.class))).getSplitDates();
  }

  public static APDFieldAccessor[] getSplittableFields(APDRiskExposure thiz) {
    Object implementation = EntityInternalAccess.getImplementation(thiz, "gw.lob.apd.APDSplittableRisk");
    return implementation == null ? null : ((APDSplittableRisk) (implementation instanceof APDSplittableRisk ? (APDSplittableRisk) implementation : IRMethodCallExpressionCompiler.constructProxy(implementation, APDSplittableRisk.class))).getSplittableFields();
  }
}
