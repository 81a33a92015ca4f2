package gw.apd.model;

import entity.APDClause;
import entity.APDClauseCategory;
import entity.APDCondition;
import entity.APDCoverable;
import entity.APDCoverage;
import entity.APDExclusion;
import entity.APDExposure;
import entity.APDField;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.function.Function1;
import gw.lang.function.Procedure1;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;

import java.util.ArrayList;
import java.util.Comparator;

import manifold.internal.runtime.Bootstrap;

public class APDCoverableEnhancement {

  private static APDCoverable ENHANCED$TYPE;

  static {
    Bootstrap.init();
  }

  private static IType itype$0() {
    return TypeSystem.getByFullName("entity.APDField", "_default_");
  }

  public static APDField[] getIdentifiers(APDCoverable __receiver) {
    // A null receiver or a null field array throws a NullPointerException. An empty array gives an
    // empty result.
    APDField[] fields = __receiver == null ? null : __receiver.getFields();
    // The element type is resolved lazily through itype$0, so the type system is queried only when
    // the array helper needs the type.
    LazyTypeResolver resolver = new LazyTypeResolver(APDCoverableEnhancement::itype$0);
    if (fields == null) {
      throw new NullPointerException();
    }
    // Only fields whose isIdentifier is true are kept. A null flag or a null field counts as not
    // an identifier.
    APDField[] identifierFields = (APDField[]) CoreArrayEnhancement.where(fields, resolver, new block_0_());
    if (identifierFields == null) {
      throw new NullPointerException();
    }
    // A null comparator sorts by the natural order of the sequence values, so identifiers come
    // back in ascending sequence.
    return (APDField[]) CoreArrayEnhancement.sortBy(identifierFields, new block_1_(), (Comparator) null);
  }

  private static IType itype$1() {
    return TypeSystem.getByFullName("entity.APDField", "_default_");
  }

  public static class block_0_ extends Function1 {

    static {
      // Each block class initialises the Manifold runtime in its own static block, because it can
      // be loaded and run without the outer class being initialised first.
      Bootstrap.init();
    }

    @Override
    public final Object invoke(Object o) {
      APDField field = (APDField) o;
      // isIdentifier returns a Boolean that may be null, so it is unboxed only after the null
      // check.
      Boolean identifier = field == null ? null : field.isIdentifier();
      return identifier != null && identifier.booleanValue();
    }
  }

  public static class block_1_ extends Function1 {

    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(Object o) {
      APDField field = (APDField) o;
      return field == null ? null : field.getSequence();
    }
  }

  /**
   * Looks only at this coverable's own fields, not at child coverables or exposures.
   */
  public static boolean isHasSplittableFields(APDCoverable __receiver) {
    APDField[] fields = __receiver == null ? null : __receiver.getFields();
    LazyTypeResolver resolver = new LazyTypeResolver(APDCoverableEnhancement::itype$1);
    if (fields == null) {
      throw new NullPointerException();
    }
    Boolean match = CoreArrayEnhancement.hasMatch(fields, resolver, new block_2_());
    // A null result from hasMatch is read as false, so the method always returns a plain boolean.
    return match != null && match.booleanValue();
  }

  private static IType itype$2() {
    return TypeSystem.getByFullName("entity.APDCoverable", "_default_");
  }

  public static class block_2_ extends Function1 {

    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(Object o) {
      APDField field = (APDField) o;
      return field == null ? null : field.isSplitByRatingPeriods();
    }
  }

  /**
   * Looks only at direct children. Use isContainsSplittableAttribute to cover the whole subtree
   * and the exposures.
   */
  public static boolean isHasSplittableChildCoverables(APDCoverable __receiver) {
    APDCoverable[] childCoverables = __receiver == null ? null : getChildCoverables(__receiver);
    LazyTypeResolver resolver = new LazyTypeResolver(APDCoverableEnhancement::itype$2);
    if (childCoverables == null) {
      throw new NullPointerException();
    }
    Boolean match = CoreArrayEnhancement.hasMatch(childCoverables, resolver, new block_3_());
    return match != null && match.booleanValue();
  }

  private static IType itype$3() {
    return TypeSystem.getByFullName("entity.APDCoverable", "_default_");
  }

  private static IType itype$4() {
    return TypeSystem.getByFullName("entity.APDExposure", "_default_");
  }

  public static class block_3_ extends Function1 {

    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(Object o) {
      APDCoverable c = (APDCoverable) o;
      // A null child counts as having no splittable fields, so it never makes the match true.
      return c == null ? false : APDCoverableEnhancement.isHasSplittableFields(c);
    }
  }

  // True when this coverable, any nested child coverable or any exposure has a splittable field
  public static Boolean isContainsSplittableAttribute(APDCoverable __receiver) {
    // Checks run from cheapest to widest: own fields, then every descendant coverable, then every
    // exposure. The first hit returns without looking further.
    if (__receiver != null && isHasSplittableFields(__receiver)) {
      return true;
    }
    APDCoverable[] allChildCoverables = __receiver == null ? null : getAllChildCoverables(__receiver);
    LazyTypeResolver resolver = new LazyTypeResolver(APDCoverableEnhancement::itype$3);
    // A null receiver skips the first check and then fails here with a NullPointerException
    // instead of returning false.
    if (allChildCoverables == null) {
      throw new NullPointerException();
    }
    Boolean childMatch = CoreArrayEnhancement.hasMatch(allChildCoverables, resolver, new block_4_());
    if (childMatch != null && childMatch.booleanValue()) {
      return true;
    }
    // Exposures are checked through APDExposureEnhancement, because they are not coverables and
    // have their own split rule.
    APDExposure[] allExposures = __receiver == null ? null : getAllExposures(__receiver);
    LazyTypeResolver exposureResolver = new LazyTypeResolver(APDCoverableEnhancement::itype$4);
    if (allExposures == null) {
      throw new NullPointerException();
    }
    Boolean exposureMatch = CoreArrayEnhancement.hasMatch(allExposures, exposureResolver, new block_5_());
    return exposureMatch != null && exposureMatch.booleanValue();
  }

  private static IType itype$5() {
    return TypeSystem.getByFullName("entity.APDCoverable", "_default_");
  }

  public static class block_4_ extends Function1 {

    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(Object o) {
      APDCoverable coverable = (APDCoverable) o;
      return coverable == null ? false : APDCoverableEnhancement.isHasSplittableFields(coverable);
    }
  }

  public static class block_5_ extends Function1 {

    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(Object o) {
      APDExposure exposure = (APDExposure) o;
      return exposure == null ? false : APDExposureEnhancement.isHasSplittableFields(exposure);
    }
  }

  public static APDCoverable[] getAllChildCoverables(APDCoverable __receiver) {
    // The list sits in a one-element array so the block_6_ instances can append to the same list
    // that this method returns.
    final ArrayList[] coverables = new ArrayList[]{new ArrayList<>()};
    APDCoverable[] childCoverables = __receiver == null ? null : getChildCoverables(__receiver);
    if (childCoverables == null) {
      throw new NullPointerException();
    }
    // Each direct child's full subtree goes in before the direct children themselves. If A has
    // children B and C, and B has child D, the result for A is [D, B, C]. Recursion goes as deep
    // as the nesting does.
    CoreArrayEnhancement.each(childCoverables, new block_6_(coverables));
    // Direct children are fetched a second time and appended after every descendant, so callers
    // that depend on the order see the deepest coverables first.
    APDCoverable[] directChildren = __receiver == null ? null : getChildCoverables(__receiver);
    if (directChildren == null) {
      throw new NullPointerException();
    }
    coverables[0].addAll(CoreArrayEnhancement.toList(directChildren));
    ArrayList list = coverables[0];
    LazyTypeResolver resolver = new LazyTypeResolver(APDCoverableEnhancement::itype$5);
    if (list == null) {
      throw new NullPointerException();
    }
    return (APDCoverable[]) CoreIterableEnhancement.toTypedArray(list, resolver);
  }

  private static IType itype$6() {
    return TypeSystem.getByFullName("entity.APDClauseCategory", "_default_");
  }

  public static class block_6_ extends Procedure1 {

    private final ArrayList[] coverables;

    static {
      Bootstrap.init();
    }

    public block_6_(ArrayList[] coverables) {
      this.coverables = coverables;
    }

    @Override
    public final void invoke(Object o) {
      // A null element throws a NullPointerException rather than being skipped.
      APDCoverable cbl = (APDCoverable) o;
      ArrayList list = coverables[0];
      APDCoverable[] descendants = cbl == null ? null : APDCoverableEnhancement.getAllChildCoverables(cbl);
      if (descendants == null) {
        throw new NullPointerException();
      }
      list.addAll(CoreArrayEnhancement.toList(descendants));
    }
  }

  public static APDClauseCategory[] getAllClauseCategories(APDCoverable __receiver) {
    final ArrayList[] coverages = new ArrayList[]{new ArrayList<>()};
    APDCoverable[] childCoverables = __receiver == null ? null : getChildCoverables(__receiver);
    if (childCoverables == null) {
      throw new NullPointerException();
    }
    // Categories from descendant coverables come first and this coverable's own categories last.
    // If A owns category X and its child B owns Y, the result for A is [Y, X].
    CoreArrayEnhancement.each(childCoverables, new block_7_(coverages));
    APDClauseCategory[] categories = __receiver == null ? null : __receiver.getClauseCategories();
    if (categories == null) {
      throw new NullPointerException();
    }
    coverages[0].addAll(CoreArrayEnhancement.toList(categories));
    ArrayList list = coverages[0];
    LazyTypeResolver resolver = new LazyTypeResolver(APDCoverableEnhancement::itype$6);
    if (list == null) {
      throw new NullPointerException();
    }
    return (APDClauseCategory[]) CoreIterableEnhancement.toTypedArray(list, resolver);
  }

  private static IType itype$7() {
    return TypeSystem.getByFullName("entity.APDClause", "_default_");
  }

  private static IType itype$8() {
    return TypeSystem.getByFullName("entity.APDCoverage", "_default_");
  }

  public static class block_7_ extends Procedure1 {

    private final ArrayList[] coverages;

    static {
      Bootstrap.init();
    }

    public block_7_(ArrayList[] coverages) {
      this.coverages = coverages;
    }

    @Override
    public final void invoke(Object o) {
      APDCoverable cbl = (APDCoverable) o;
      ArrayList list = coverages[0];
      APDClauseCategory[] categories = cbl == null ? null : APDCoverableEnhancement.getAllClauseCategories(cbl);
      if (categories == null) {
        throw new NullPointerException();
      }
      list.addAll(CoreArrayEnhancement.toList(categories));
    }
  }

  /**
   * Keeps only the clauses whose runtime type is APDCoverage. Conditions and exclusions in the
   * same clause list are dropped.
   */
  public static APDCoverage[] getCoverages(APDCoverable __receiver) {
    APDClause[] clauses = __receiver == null ? null : __receiver.getClauses();
    LazyTypeResolver resolver = new LazyTypeResolver(APDCoverableEnhancement::itype$7);
    LazyTypeResolver coverageResolver = new LazyTypeResolver(APDCoverableEnhancement::itype$8);
    IType coverageType = TypeSystem.getByFullName("entity.APDCoverage", "_default_");
    if (clauses == null) {
      throw new NullPointerException();
    }
    // The coverage type is passed both as a resolver and as a concrete IType. The second is used
    // for the runtime type test.
    return (APDCoverage[]) CoreArrayEnhancement.whereTypeIs(clauses, resolver, coverageResolver, coverageType);
  }

  private static IType itype$9() {
    return TypeSystem.getByFullName("entity.APDCoverage", "_default_");
  }

  /**
   * Top-level means APDClauseEnhancement.isIsTopLevelClause is true. Null entries are left out.
   */
  public static APDCoverage[] getTopLevelCoverages(APDCoverable __receiver) {
    APDCoverage[] coverages = __receiver == null ? null : getCoverages(__receiver);
    LazyTypeResolver resolver = new LazyTypeResolver(APDCoverableEnhancement::itype$9);
    if (coverages == null) {
      throw new NullPointerException();
    }
    return (APDCoverage[]) CoreArrayEnhancement.where(coverages, resolver, new block_8_());
  }

  private static IType itype$10() {
    return TypeSystem.getByFullName("entity.APDClause", "_default_");
  }

  private static IType itype$11() {
    return TypeSystem.getByFullName("entity.APDCondition", "_default_");
  }

  public static class block_8_ extends Function1 {

    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(Object o) {
      APDCoverage cov = (APDCoverage) o;
      return cov == null ? false : APDClauseEnhancement.isIsTopLevelClause(cov);
    }
  }

  /**
   * Same clause list as getCoverages, filtered to APDCondition.
   */
  public static APDCondition[] getConditions(APDCoverable __receiver) {
    APDClause[] clauses = __receiver == null ? null : __receiver.getClauses();
    LazyTypeResolver resolver = new LazyTypeResolver(APDCoverableEnhancement::itype$10);
    LazyTypeResolver conditionResolver = new LazyTypeResolver(APDCoverableEnhancement::itype$11);
    IType conditionType = TypeSystem.getByFullName("entity.APDCondition", "_default_");
    if (clauses == null) {
      throw new NullPointerException();
    }
    return (APDCondition[]) CoreArrayEnhancement.whereTypeIs(clauses, resolver, conditionResolver, conditionType);
  }

  private static IType itype$12() {
    return TypeSystem.getByFullName("entity.APDCondition", "_default_");
  }

  public static APDCondition[] getTopLevelConditions(APDCoverable __receiver) {
    APDCondition[] conditions = __receiver == null ? null : getConditions(__receiver);
    LazyTypeResolver resolver = new LazyTypeResolver(APDCoverableEnhancement::itype$12);
    if (conditions == null) {
      throw new NullPointerException();
    }
    return (APDCondition[]) CoreArrayEnhancement.where(conditions, resolver, new block_9_());
  }

  private static IType itype$13() {
    return TypeSystem.getByFullName("entity.APDClause", "_default_");
  }

  private static IType itype$14() {
    return TypeSystem.getByFullName("entity.APDExclusion", "_default_");
  }

  public static class block_9_ extends Function1 {

    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(Object o) {
      APDCondition cond = (APDCondition) o;
      return cond == null ? false : APDClauseEnhancement.isIsTopLevelClause(cond);
    }
  }

  /**
   * Same clause list as getCoverages, filtered to APDExclusion.
   */
  public static APDExclusion[] getExclusions(APDCoverable __receiver) {
    APDClause[] clauses = __receiver == null ? null : __receiver.getClauses();
    LazyTypeResolver resolver = new LazyTypeResolver(APDCoverableEnhancement::itype$13);
    LazyTypeResolver exclusionResolver = new LazyTypeResolver(APDCoverableEnhancement::itype$14);
    IType exclusionType = TypeSystem.getByFullName("entity.APDExclusion", "_default_");
    if (clauses == null) {
      throw new NullPointerException();
    }
    return (APDExclusion[]) CoreArrayEnhancement.whereTypeIs(clauses, resolver, exclusionResolver, exclusionType);
  }

  private static IType itype$15() {
    return TypeSystem.getByFullName("entity.APDExclusion", "_default_");
  }

  public static APDExclusion[] getTopLevelExclusions(APDCoverable __receiver) {
    APDExclusion[] exclusions = __receiver == null ? null : getExclusions(__receiver);
    LazyTypeResolver resolver = new LazyTypeResolver(APDCoverableEnhancement::itype$15);
    if (exclusions == null) {
      throw new NullPointerException();
    }
    return (APDExclusion[]) CoreArrayEnhancement.where(exclusions, resolver, new block_10_());
  }

  private static IType itype$16() {
    return TypeSystem.getByFullName("entity.APDCoverage", "_default_");
  }

  public static class block_10_ extends Function1 {

    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(Object o) {
      APDExclusion excl = (APDExclusion) o;
      return excl == null ? false : APDClauseEnhancement.isIsTopLevelClause(excl);
    }
  }
}
