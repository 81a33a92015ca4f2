/*
 * Works on the risk policy lines of a manual policy line. A private helper narrows the line's risk
 * coverables to APDRiskPolicyLine elements, and every public method starts from that narrowed
 * array. Two methods test each line's coverable against a given product line: one reports whether
 * any line matches, the other returns the first match. Resyncing passes each narrowed line in turn
 * to APDRiskCoverableEnhancement.reSyncAgainstModel. Entity types are looked up by full name in
 * the default module and resolved lazily.
 */
package gw.apd.policy;

import entity.APDCoverable;
import entity.APDManualPolicyLine;
import entity.APDProductLine;
import entity.APDRiskCoverable;
import entity.APDRiskPolicyLine;

import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.function.Function1;
import gw.lang.function.Procedure1;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;

import manifold.internal.runtime.Bootstrap;

public class APDManualPolicyLineEnhancement {
  private static APDManualPolicyLine ENHANCED$TYPE;

  static {
    Bootstrap.init();
  }

  /**
   * Predicate for getLineExists. It is true when a line's coverable is the holder's product line
   * by reference or by equals, and a null coverable matches a null pattern.
   */
  public static class LineCoverableMatcher extends Function1 {

    private final APDProductLine[] pattern;

    static {
      Bootstrap.init();
    }

    public LineCoverableMatcher(APDProductLine[] pattern) {
      super();
      this.pattern = pattern;
    }

    @Override
    public final Object invoke(Object o) {
      APDRiskPolicyLine rpl = (APDRiskPolicyLine) o;
      APDCoverable coverable = rpl == null ? null : rpl.getCoverable();
      APDProductLine productLine = this.pattern[0];
      return coverable == productLine
          || coverable != null && productLine != null && ((Object) coverable).equals(productLine);
    }
  }

  /**
   * Applies the same test as LineCoverableMatcher and is used by getLine to filter lines.
   */
  public static class LineCoverableFilter extends Function1 {

    private final APDProductLine[] pattern;

    static {
      Bootstrap.init();
    }

    public LineCoverableFilter(APDProductLine[] pattern) {
      super();
      this.pattern = pattern;
    }

    @Override
    public final Object invoke(Object o) {
      APDRiskPolicyLine rpl = (APDRiskPolicyLine) o;
      APDCoverable coverable = rpl == null ? null : rpl.getCoverable();
      APDProductLine productLine = this.pattern[0];
      return coverable == productLine
          || coverable != null && productLine != null && ((Object) coverable).equals(productLine);
    }
  }

  /**
   * Wrapped in LazyTypeResolver by the callers, so this lookup runs only when the type is actually
   * needed.
   */
  private static IType riskCoverableType() {
    return TypeSystem.getByFullName("entity.APDRiskCoverable", "_default_");
  }

  private static IType riskPolicyLineType() {
    return TypeSystem.getByFullName("entity.APDRiskPolicyLine", "_default_");
  }

  private static APDRiskPolicyLine[] riskPolicyLines(APDManualPolicyLine $this) {
    APDRiskCoverable[] coverables = $this == null ? null : $this.getRiskCoverables();
    // whereTypeIs keeps only the coverables that are APDRiskPolicyLine. For example, three
    // coverables of which two are risk policy lines give a two-element result.
    return (APDRiskPolicyLine[]) CoreArrayEnhancement.whereTypeIs(coverables,
        new LazyTypeResolver(APDManualPolicyLineEnhancement::riskCoverableType),
        new LazyTypeResolver(APDManualPolicyLineEnhancement::riskPolicyLineType),
        TypeSystem.getByFullName("entity.APDRiskPolicyLine", "_default_"));
  }

  public static boolean getLineExists(APDManualPolicyLine $this, APDProductLine pattern) {
    final APDProductLine[] patternHolder = new APDProductLine[] {
        pattern
    };
    APDRiskPolicyLine[] lines = riskPolicyLines($this);
    Boolean result = CoreArrayEnhancement.hasMatch(lines,
        new LazyTypeResolver(APDManualPolicyLineEnhancement::riskPolicyLineType), new LineCoverableMatcher(patternHolder));
    // A null hasMatch result is treated as no match.
    return result == null ? false : result.booleanValue();
  }

  public static APDRiskPolicyLine getLine(APDManualPolicyLine $this, APDProductLine pattern) {
    final APDProductLine[] patternHolder = new APDProductLine[] {
        pattern
    };
    APDRiskPolicyLine[] lines = riskPolicyLines($this);
    // Filters all matching lines first, then takes the earliest, so order follows the coverable
    // array.
    APDRiskPolicyLine[] matching = (APDRiskPolicyLine[]) CoreArrayEnhancement.where(lines,
        new LazyTypeResolver(APDManualPolicyLineEnhancement::riskPolicyLineType), new LineCoverableFilter(patternHolder));
    return (APDRiskPolicyLine) CoreArrayEnhancement.first(matching,
        new LazyTypeResolver(APDManualPolicyLineEnhancement::riskPolicyLineType));
  }

  /**
   * Callback for each, casting each element and delegating the resync to the risk coverable
   * enhancement.
   */
  public static class RiskPolicyLineResyncer extends Procedure1 {

    static {
      Bootstrap.init();
    }

    @Override
    public final void invoke(Object o) {
      APDRiskPolicyLine rc = (APDRiskPolicyLine) o;
      APDRiskCoverableEnhancement.reSyncAgainstModel(rc);
    }
  }

  public static void reSyncAgainstModel(APDManualPolicyLine $this) {
    APDRiskPolicyLine[] lines = riskPolicyLines($this);
    // Lines are resynced one by one in array order. Coverables that are not risk policy lines are
    // skipped.
    CoreArrayEnhancement.each(lines, new RiskPolicyLineResyncer());
  }
}
