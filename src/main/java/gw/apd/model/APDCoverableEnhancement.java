/*
 * Static helpers over an APDCoverable and its tree of child coverables, clauses, fields, exposures
 * and cost definitions, each taking the coverable as its first argument. The read helpers filter
 * and flatten that tree. getChildCoverables merges bundle changes with a database query for one
 * level, and getAllChildCoverables, getAllExposures, getAllTypelists and the splittable checks
 * recurse on top of it. The write helpers keep sequence and pricing numbers in order: new clauses
 * and cost definitions take the next number, removals shift later ones down, and reassignSequence
 * renumbers clause trees depth first. The nested Function1 and Procedure1 classes are the blocks
 * handed to the CoreArrayEnhancement and CoreIterableEnhancement helpers, and several share state
 * with their caller through one-element arrays.
 */
package gw.apd.model;

import entity.APDAttribute;
import entity.APDClause;
import entity.APDClauseCategory;
import entity.APDCondition;
import entity.APDCoreAttribute;
import entity.APDCoverable;
import entity.APDCoverage;
import entity.APDExclusion;
import entity.APDExposure;
import entity.APDExposureField;
import entity.APDField;
import entity.APDProductLine;
import entity.APDRiskCostDefinition;
import entity.APDRiskCoverable;
import entity.APDRiskPricing;
import entity.APDScheduledItem;
import entity.APDTerm;
import gw.apd.policy.APDRiskCoverableEnhancement;
import gw.api.database.GWISimpleQueryBuilderCoreEnhancement;
import gw.api.database.GWQueryCoreEnhancement;
import gw.api.database.Query;
import gw.api.database.Relop;
import gw.internal.gosu.ir.transform.expression.AbstractMemberExpansionTransformer;
import gw.internal.gosu.parser.BeanAccess;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.function.Function1;
import gw.lang.function.Procedure1;
import gw.lang.reflect.ClassLazyTypeResolver;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.features.PropertyReference;
import gw.pl.persistence.core.Bundle;
import gw.pl.persistence.core.Key;
import gw.util.IOrderedList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import manifold.internal.runtime.Bootstrap;
import typekey.APDDataExistenceType;
import typekey.APDDropDownType;
import typekey.APDFieldType;
import typekey.APDRiskLocationType;

/**
 * Holds only static members; every method receives the coverable it works on explicitly, as
 * __receiver or $that$.
 */
public class APDCoverableEnhancement {

  private static APDCoverable ENHANCED$TYPE;

  static {
    // Runs the Bootstrap initialisation when the class loads, before any helper can be called;
    // each nested class repeats this in its own static block.
    Bootstrap.init();
  }

  /**
   * Type lookup handed to the LazyTypeResolver in getIdentifiers; the many small lookups below
   * each serve one resolver in one method, and all resolve an entity by its full name.
   */
  private static IType fieldTypeForIdentifiers() {
    return TypeSystem.getByFullName("entity.APDField", "_default_");
  }

  /**
   * Returns only the fields flagged as identifiers, ordered by their sequence. A null receiver or
   * a null fields array ends in NullPointerException rather than an empty result. Example: fields
   * with sequences 3 (identifier), 1 (not) and 2 (identifier) give the fields numbered 2 then 3.
   */
  public static APDField[] getIdentifiers(APDCoverable __receiver) {
    APDField[] fields = __receiver == null ? null : __receiver.getFields();
    // The element type is resolved lazily through fieldTypeForIdentifiers, so the type system is queried only when
    // the array helper needs the type.
    LazyTypeResolver resolver = new LazyTypeResolver(APDCoverableEnhancement::fieldTypeForIdentifiers);
    if (fields == null) {
      throw new NullPointerException();
    }
    APDField[] identifierFields = (APDField[]) CoreArrayEnhancement.where(fields, resolver, new IdentifierFieldFilter());
    if (identifierFields == null) {
      throw new NullPointerException();
    }
    // Filtering runs before sorting, so only identifier fields are ordered; FieldSequenceKey
    // supplies the sort value.
    return (APDField[]) CoreArrayEnhancement.sortBy(identifierFields, new FieldSequenceKey(), null);
  }

  private static IType fieldTypeForSplittable() {
    return TypeSystem.getByFullName("entity.APDField", "_default_");
  }

  /**
   * Where-block for getIdentifiers: true only for a non-null field whose identifier flag is TRUE,
   * so a null flag counts as not an identifier.
   */
  public static class IdentifierFieldFilter extends Function1 {

    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(Object o) {
      APDField field = (APDField) o;
      Boolean identifier = field == null ? null : field.isIdentifier();
      return identifier != null && identifier.booleanValue();
    }
  }

  /**
   * Sort key returning a field's sequence, or null for a null field; getIdentifiers and
   * buildFields both sort with it.
   */
  public static class FieldSequenceKey extends Function1 {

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
   * True when at least one of this coverable's own fields is split by rating periods; child
   * coverables and exposures are not looked at here. A null receiver throws NullPointerException.
   */
  public static boolean isHasSplittableFields(APDCoverable __receiver) {
    APDField[] fields = __receiver == null ? null : __receiver.getFields();
    LazyTypeResolver resolver = new LazyTypeResolver(APDCoverableEnhancement::fieldTypeForSplittable);
    if (fields == null) {
      throw new NullPointerException();
    }
    // hasMatch may hand back a null Boolean, which is read as false.
    Boolean match = CoreArrayEnhancement.hasMatch(fields, resolver, new SplittableFieldMatcher());
    return match != null && match.booleanValue();
  }

  private static IType coverableTypeForSplittableChildren() {
    return TypeSystem.getByFullName("entity.APDCoverable", "_default_");
  }

  /**
   * Match block that returns the field's split-by-rating-periods flag as it is, so a null flag
   * reaches hasMatch as null.
   */
  public static class SplittableFieldMatcher extends Function1 {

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
   * Looks one level down only: true when a direct child coverable has a splittable field of its
   * own, and grandchildren are not examined. The children come from getChildCoverables, so bundle
   * changes count and the child query runs on each call.
   */
  public static boolean isHasSplittableChildCoverables(APDCoverable __receiver) {
    // getChildCoverables is called only for a non-null receiver; a null receiver then fails the
    // check below.
    APDCoverable[] childCoverables = __receiver == null ? null : getChildCoverables(__receiver);
    LazyTypeResolver resolver = new LazyTypeResolver(APDCoverableEnhancement::coverableTypeForSplittableChildren);
    if (childCoverables == null) {
      throw new NullPointerException();
    }
    Boolean match = CoreArrayEnhancement.hasMatch(childCoverables, resolver, new SplittableChildMatcher());
    return match != null && match.booleanValue();
  }

  private static IType coverableTypeForSplittableDescendants() {
    return TypeSystem.getByFullName("entity.APDCoverable", "_default_");
  }

  private static IType exposureTypeForSplittable() {
    return TypeSystem.getByFullName("entity.APDExposure", "_default_");
  }

  /**
   * Adapter that lets hasMatch call isHasSplittableFields on each direct child; a null child
   * counts as no match.
   */
  public static class SplittableChildMatcher extends Function1 {

    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(Object o) {
      APDCoverable c = (APDCoverable) o;
      return c == null ? false : APDCoverableEnhancement.isHasSplittableFields(c);
    }
  }

  // True when this coverable, any nested child coverable or any exposure has a splittable field
  public static Boolean isContainsSplittableAttribute(APDCoverable __receiver) {
    // The checks go from the receiver outward and return at the first hit: own fields, then every
    // descendant from getAllChildCoverables, then every exposure from getAllExposures. A null
    // receiver skips this first check and then throws NullPointerException.
    if (__receiver != null && isHasSplittableFields(__receiver)) {
      return true;
    }
    APDCoverable[] allChildCoverables = __receiver == null ? null : getAllChildCoverables(__receiver);
    LazyTypeResolver resolver = new LazyTypeResolver(APDCoverableEnhancement::coverableTypeForSplittableDescendants);
    if (allChildCoverables == null) {
      throw new NullPointerException();
    }
    Boolean childMatch = CoreArrayEnhancement.hasMatch(allChildCoverables, resolver, new SplittableDescendantMatcher());
    if (childMatch != null && childMatch.booleanValue()) {
      return true;
    }
    // getAllExposures walks the descendants again, so when no field has matched so far the child
    // queries run a second time over the whole tree.
    APDExposure[] allExposures = __receiver == null ? null : getAllExposures(__receiver);
    LazyTypeResolver exposureResolver = new LazyTypeResolver(APDCoverableEnhancement::exposureTypeForSplittable);
    if (allExposures == null) {
      throw new NullPointerException();
    }
    Boolean exposureMatch = CoreArrayEnhancement.hasMatch(allExposures, exposureResolver, new SplittableExposureMatcher());
    return exposureMatch != null && exposureMatch.booleanValue();
  }

  private static IType coverableTypeForAllChildren() {
    return TypeSystem.getByFullName("entity.APDCoverable", "_default_");
  }

  /**
   * Same test as SplittableChildMatcher, applied here to the full descendant list.
   */
  public static class SplittableDescendantMatcher extends Function1 {

    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(Object o) {
      APDCoverable coverable = (APDCoverable) o;
      return coverable == null ? false : APDCoverableEnhancement.isHasSplittableFields(coverable);
    }
  }

  /**
   * Delegates to APDExposureEnhancement.isHasSplittableFields; a null exposure counts as no match.
   */
  public static class SplittableExposureMatcher extends Function1 {

    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(Object o) {
      APDExposure exposure = (APDExposure) o;
      return exposure == null ? false : APDExposureEnhancement.isHasSplittableFields(exposure);
    }
  }

  /**
   * Collects every descendant depth first: each direct child's own descendants are added first,
   * and the direct children are appended at the end. Example: A has children B and C, and B has
   * child D; getAllChildCoverables(B) returns [D], C returns [], and A's result is [D, B, C], with
   * siblings in the order getChildCoverables gives. getChildCoverables runs twice for the
   * receiver, each time with its database query.
   */
  public static APDCoverable[] getAllChildCoverables(APDCoverable __receiver) {
    // The list sits in a one-element array so the DescendantCoverableCollector instances can append to the same list
    // that this method returns.
    final ArrayList[] coverables = new ArrayList[]{new ArrayList<>()};
    APDCoverable[] childCoverables = __receiver == null ? null : getChildCoverables(__receiver);
    if (childCoverables == null) {
      throw new NullPointerException();
    }
    // The recursion happens inside DescendantCoverableCollector, which calls getAllChildCoverables
    // on each child and appends the result to coverables[0].
    CoreArrayEnhancement.each(childCoverables, new DescendantCoverableCollector(coverables));
    APDCoverable[] directChildren = __receiver == null ? null : getChildCoverables(__receiver);
    if (directChildren == null) {
      throw new NullPointerException();
    }
    // Direct children are appended only after all deeper levels, which gives the result its
    // deepest-first order.
    coverables[0].addAll(CoreArrayEnhancement.toList(directChildren));
    ArrayList list = coverables[0];
    LazyTypeResolver resolver = new LazyTypeResolver(APDCoverableEnhancement::coverableTypeForAllChildren);
    if (list == null) {
      throw new NullPointerException();
    }
    return (APDCoverable[]) CoreIterableEnhancement.toTypedArray(list, resolver);
  }

  private static IType clauseCategoryTypeForAll() {
    return TypeSystem.getByFullName("entity.APDClauseCategory", "_default_");
  }

  /**
   * Procedure block for getAllChildCoverables: it holds the caller's one-element list array and
   * appends the full descendant list of each coverable it receives; a null coverable throws
   * NullPointerException.
   */
  public static class DescendantCoverableCollector extends Procedure1 {

    private final ArrayList[] coverables;

    static {
      Bootstrap.init();
    }

    public DescendantCoverableCollector(ArrayList[] coverables) {
      this.coverables = coverables;
    }

    @Override
    public final void invoke(Object o) {
      APDCoverable cbl = (APDCoverable) o;
      APDCoverable[] descendants = cbl == null ? null : APDCoverableEnhancement.getAllChildCoverables(cbl);
      if (descendants == null) {
        throw new NullPointerException();
      }
      coverables[0].addAll(CoreArrayEnhancement.toList(descendants));
    }
  }

  /**
   * Collects the clause categories of this coverable and all its descendants in the same order as
   * getAllChildCoverables: descendants' categories first, its own last. The list keeps duplicates.
   * Example: child B has category X and the receiver has X and Y, so the result is [X, X, Y].
   */
  public static APDClauseCategory[] getAllClauseCategories(APDCoverable __receiver) {
    final ArrayList[] clauseCategories = new ArrayList[]{new ArrayList<>()};
    APDCoverable[] childCoverables = __receiver == null ? null : getChildCoverables(__receiver);
    if (childCoverables == null) {
      throw new NullPointerException();
    }
    CoreArrayEnhancement.each(childCoverables, new DescendantClauseCategoryCollector(clauseCategories));
    APDClauseCategory[] categories = __receiver == null ? null : __receiver.getClauseCategories();
    if (categories == null) {
      throw new NullPointerException();
    }
    clauseCategories[0].addAll(CoreArrayEnhancement.toList(categories));
    ArrayList list = clauseCategories[0];
    LazyTypeResolver resolver = new LazyTypeResolver(APDCoverableEnhancement::clauseCategoryTypeForAll);
    if (list == null) {
      throw new NullPointerException();
    }
    return (APDClauseCategory[]) CoreIterableEnhancement.toTypedArray(list, resolver);
  }

  private static IType clauseTypeForCoverages() {
    return TypeSystem.getByFullName("entity.APDClause", "_default_");
  }

  private static IType coverageTypeForCoverages() {
    return TypeSystem.getByFullName("entity.APDCoverage", "_default_");
  }

  /**
   * Appends getAllClauseCategories of each child to the shared list, which makes the collection
   * recursive.
   */
  public static class DescendantClauseCategoryCollector extends Procedure1 {

    private final ArrayList[] clauseCategories;

    static {
      Bootstrap.init();
    }

    public DescendantClauseCategoryCollector(ArrayList[] clauseCategories) {
      this.clauseCategories = clauseCategories;
    }

    @Override
    public final void invoke(Object o) {
      APDCoverable cbl = (APDCoverable) o;
      APDClauseCategory[] categories = cbl == null ? null : APDCoverableEnhancement.getAllClauseCategories(cbl);
      if (categories == null) {
        throw new NullPointerException();
      }
      clauseCategories[0].addAll(CoreArrayEnhancement.toList(categories));
    }
  }

  /**
   * Picks the clauses whose runtime type is APDCoverage and keeps their array order. getConditions
   * and getExclusions select from the same clause array by their own types.
   */
  public static APDCoverage[] getCoverages(APDCoverable __receiver) {
    APDClause[] clauses = __receiver == null ? null : __receiver.getClauses();
    LazyTypeResolver resolver = new LazyTypeResolver(APDCoverableEnhancement::clauseTypeForCoverages);
    LazyTypeResolver coverageResolver = new LazyTypeResolver(APDCoverableEnhancement::coverageTypeForCoverages);
    IType coverageType = TypeSystem.getByFullName("entity.APDCoverage", "_default_");
    if (clauses == null) {
      throw new NullPointerException();
    }
    return (APDCoverage[]) CoreArrayEnhancement.whereTypeIs(clauses, resolver, coverageResolver, coverageType);
  }

  private static IType coverageTypeForTopLevel() {
    return TypeSystem.getByFullName("entity.APDCoverage", "_default_");
  }

  /**
   * Narrows getCoverages to the clauses that APDClauseEnhancement.isIsTopLevelClause accepts and
   * drops sub clauses. These are the roots from which resequenceCoverages and buildClauses start.
   */
  public static APDCoverage[] getTopLevelCoverages(APDCoverable __receiver) {
    APDCoverage[] coverages = __receiver == null ? null : getCoverages(__receiver);
    LazyTypeResolver resolver = new LazyTypeResolver(APDCoverableEnhancement::coverageTypeForTopLevel);
    if (coverages == null) {
      throw new NullPointerException();
    }
    return (APDCoverage[]) CoreArrayEnhancement.where(coverages, resolver, new TopLevelCoverageFilter());
  }

  private static IType clauseTypeForConditions() {
    return TypeSystem.getByFullName("entity.APDClause", "_default_");
  }

  private static IType conditionTypeForConditions() {
    return TypeSystem.getByFullName("entity.APDCondition", "_default_");
  }

  /**
   * Where-block: true only for a non-null coverage that isIsTopLevelClause accepts.
   */
  public static class TopLevelCoverageFilter extends Function1 {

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
   * Same selection as getCoverages, with APDCondition as the type.
   */
  public static APDCondition[] getConditions(APDCoverable __receiver) {
    APDClause[] clauses = __receiver == null ? null : __receiver.getClauses();
    LazyTypeResolver resolver = new LazyTypeResolver(APDCoverableEnhancement::clauseTypeForConditions);
    LazyTypeResolver conditionResolver = new LazyTypeResolver(APDCoverableEnhancement::conditionTypeForConditions);
    IType conditionType = TypeSystem.getByFullName("entity.APDCondition", "_default_");
    if (clauses == null) {
      throw new NullPointerException();
    }
    return (APDCondition[]) CoreArrayEnhancement.whereTypeIs(clauses, resolver, conditionResolver, conditionType);
  }

  private static IType conditionTypeForTopLevel() {
    return TypeSystem.getByFullName("entity.APDCondition", "_default_");
  }

  /**
   * Top-level conditions only; resequenceConditions and buildClauses work from this list.
   */
  public static APDCondition[] getTopLevelConditions(APDCoverable __receiver) {
    APDCondition[] conditions = __receiver == null ? null : getConditions(__receiver);
    LazyTypeResolver resolver = new LazyTypeResolver(APDCoverableEnhancement::conditionTypeForTopLevel);
    if (conditions == null) {
      throw new NullPointerException();
    }
    return (APDCondition[]) CoreArrayEnhancement.where(conditions, resolver, new TopLevelConditionFilter());
  }

  private static IType clauseTypeForExclusions() {
    return TypeSystem.getByFullName("entity.APDClause", "_default_");
  }

  private static IType exclusionTypeForExclusions() {
    return TypeSystem.getByFullName("entity.APDExclusion", "_default_");
  }

  /**
   * Keeps a condition only when it is non-null and top level.
   */
  public static class TopLevelConditionFilter extends Function1 {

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
   * Same selection as getCoverages, with APDExclusion as the type.
   */
  public static APDExclusion[] getExclusions(APDCoverable __receiver) {
    APDClause[] clauses = __receiver == null ? null : __receiver.getClauses();
    LazyTypeResolver resolver = new LazyTypeResolver(APDCoverableEnhancement::clauseTypeForExclusions);
    LazyTypeResolver exclusionResolver = new LazyTypeResolver(APDCoverableEnhancement::exclusionTypeForExclusions);
    IType exclusionType = TypeSystem.getByFullName("entity.APDExclusion", "_default_");
    if (clauses == null) {
      throw new NullPointerException();
    }
    return (APDExclusion[]) CoreArrayEnhancement.whereTypeIs(clauses, resolver, exclusionResolver, exclusionType);
  }

  private static IType exclusionTypeForTopLevel() {
    return TypeSystem.getByFullName("entity.APDExclusion", "_default_");
  }

  /**
   * Top-level exclusions only; resequenceExclusions numbers from this list.
   */
  public static APDExclusion[] getTopLevelExclusions(APDCoverable __receiver) {
    APDExclusion[] exclusions = __receiver == null ? null : getExclusions(__receiver);
    LazyTypeResolver resolver = new LazyTypeResolver(APDCoverableEnhancement::exclusionTypeForTopLevel);
    if (exclusions == null) {
      throw new NullPointerException();
    }
    return (APDExclusion[]) CoreArrayEnhancement.where(exclusions, resolver, new TopLevelExclusionFilter());
  }

  private static IType coverageType() {
    return TypeSystem.getByFullName("entity.APDCoverage", "_default_");
  }

  /**
   * Keeps an exclusion only when it is non-null and top level.
   */
  public static class TopLevelExclusionFilter extends Function1 {

    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(Object o) {
      APDExclusion excl = (APDExclusion) o;
      return excl == null ? false : APDClauseEnhancement.isIsTopLevelClause(excl);
    }
  }

@SuppressWarnings("all")
  /**
   * Get the unique library categories for all attached conditions and exclusions.
   */
  public static APDClauseCategory[] getConditionAndExclusionLibraryCategories(final APDCoverable coverable) {
    // Each condition is mapped to its category in place, and a null entry maps to null. A null
    // coverable yields an empty array here, so the method returns an empty result instead of
    // throwing.
    APDCondition[] conditions = (coverable == null? null: getConditions(coverable));
    APDClauseCategory[] conditionCategories;
    if (conditions == null) {
      conditionCategories = new APDClauseCategory[0];
    } else {
      conditionCategories = new APDClauseCategory[conditions.length];
      for (int i = 0; i < conditions.length; i++) {
        conditionCategories[i] = (conditions[i] == null? null: conditions[i].getClauseCategory());
      }
    }
    LazyTypeResolver categoryResolver = new LazyTypeResolver(APDCoverableEnhancement::clauseCategoryTypeForUnion);
    APDExclusion[] exclusions = (coverable == null? null: getExclusions(coverable));
    APDClauseCategory[] exclusionCategories;
    if (exclusions == null) {
      exclusionCategories = new APDClauseCategory[0];
    } else {
      exclusionCategories = new APDClauseCategory[exclusions.length];
      for (int i = 0; i < exclusions.length; i++) {
        exclusionCategories[i] = (exclusions[i] == null? null: exclusions[i].getClauseCategory());
      }
    }
    LazyTypeResolver resultResolver = new LazyTypeResolver(APDCoverableEnhancement::clauseCategoryTypeForLibrary);
    // union returns a Set, so a category shared by several clauses appears once. Example:
    // conditions in X, X and Y plus an exclusion in Y give the two categories X and Y.
    Set categories = CoreArrayEnhancement.union(conditionCategories, categoryResolver, exclusionCategories);
    return (APDClauseCategory[]) CoreIterableEnhancement.toTypedArray(categories, resultResolver);
  }
  
  static private IType keyableBeanTypeForUpdated() {
    return TypeSystem.getByFullName("entity.KeyableBean", "_default_");
  }
  
  static private IType coverableTypeForUpdated() {
    return TypeSystem.getByFullName("entity.APDCoverable", "_default_");
  }
  
  static private IType coverableTypeForChildSet() {
    return TypeSystem.getByFullName("entity.APDCoverable", "_default_");
  }
  
  static private IType keyableBeanTypeForInserted() {
    return TypeSystem.getByFullName("entity.KeyableBean", "_default_");
  }
  
  static private IType coverableTypeForInserted() {
    return TypeSystem.getByFullName("entity.APDCoverable", "_default_");
  }
  
  static private IType coverableTypeForQuery() {
    return TypeSystem.getByFullName("entity.APDCoverable", "_default_");
  }
  
  static private IType keyableBeanTypeForRemoved() {
    return TypeSystem.getByFullName("entity.KeyableBean", "_default_");
  }
  
  static private IType coverableTypeForRemoved() {
    return TypeSystem.getByFullName("entity.APDCoverable", "_default_");
  }
  
  static private IType coverableTypeForChildArray() {
    return TypeSystem.getByFullName("entity.APDCoverable", "_default_");
  }
  
  /**
   * Get all coverables which are a child of this coverable.   Doesnt get grandchildren, just children<p/>
   * Children updated or inserted in the bundle are taken from the bundle; the rest are queried,
   * leaving out those already found and those removed from the bundle.
   */
  public static APDCoverable[] getChildCoverables(final APDCoverable coverable) {
    // The bundle's updated and inserted beans are narrowed to APDCoverable instances whose parent
    // is this coverable. Uncommitted edits therefore count: a child moved under this coverable in
    // the bundle is found even while the database still records another parent.
    Bundle bundle = (coverable == null? null: coverable.getBundle());
    Collection changed = (bundle == null? null: bundle.getUpdatedBeans());
    LazyTypeResolver updatedBeanResolver = new LazyTypeResolver(APDCoverableEnhancement::keyableBeanTypeForUpdated);
    LazyTypeResolver updatedCoverableResolver = new LazyTypeResolver(APDCoverableEnhancement::coverableTypeForUpdated);
    IType updatedCoverableType = TypeSystem.getByFullName("entity.APDCoverable", "_default_");
    // UpdatedChildFilter compares the parent by reference first and then by equals.
    List modifiedChildren = CoreIterableEnhancement.where(
        CoreIterableEnhancement.whereTypeIs(changed, updatedBeanResolver, updatedCoverableResolver, updatedCoverableType),
        new UpdatedChildFilter(coverable));
    // The children go into a Set, so a coverable found among both the updated and the inserted
    // beans is held once.
    Set children = CoreIterableEnhancement.toSet(modifiedChildren,
        new LazyTypeResolver(APDCoverableEnhancement::coverableTypeForChildSet));
    changed = (bundle == null? null: bundle.getInsertedBeans());
    LazyTypeResolver insertedBeanResolver = new LazyTypeResolver(APDCoverableEnhancement::keyableBeanTypeForInserted);
    LazyTypeResolver insertedCoverableResolver = new LazyTypeResolver(APDCoverableEnhancement::coverableTypeForInserted);
    IType insertedCoverableType = TypeSystem.getByFullName("entity.APDCoverable", "_default_");
    List insertedChildren = CoreIterableEnhancement.where(
        CoreIterableEnhancement.whereTypeIs(changed, insertedBeanResolver, insertedCoverableResolver, insertedCoverableType),
        new InsertedChildFilter(coverable));
    children.addAll(insertedChildren);
    // The query selects stored coverables whose Parent is this coverable; the two compareNotIn
    // calls below then narrow it.
    Query q = GWQueryCoreEnhancement.make(new LazyTypeResolver(APDCoverableEnhancement::coverableTypeForQuery),
        TypeSystem.getByFullName("entity.APDCoverable", "_default_"));
    GWISimpleQueryBuilderCoreEnhancement.compare(q,
        new PropertyReference(TypeSystem.getByFullName("entity.APDCoverable", "_default_"), "Parent"),
        Relop.Equals, coverable);
    // The IDs of children already taken from the bundle are excluded, so the bundle version stands
    // in for the stored row instead of the row being loaded a second time.
    Key[] childIds = new Key[children.size()];
    int i = 0;
    for (Object child : children) {
      childIds[i++] = (child == null)? null: ((APDCoverable) child).getID();
    }
    GWISimpleQueryBuilderCoreEnhancement.compareNotIn(q,
        new PropertyReference(TypeSystem.getByFullName("entity.APDCoverable", "_default_"), "ID"), childIds);
    changed = (bundle == null? null: bundle.getRemovedBeans());
    List removedChildren = CoreIterableEnhancement.whereTypeIs(changed,
        new LazyTypeResolver(APDCoverableEnhancement::keyableBeanTypeForRemoved),
        new LazyTypeResolver(APDCoverableEnhancement::coverableTypeForRemoved),
        TypeSystem.getByFullName("entity.APDCoverable", "_default_"));
    // The removed list covers removed APDCoverable beans of any parent, not only children of this
    // coverable.
    Key[] removedIds = new Key[removedChildren.size()];
    i = 0;
    for (Object removed : removedChildren) {
      removedIds[i++] = (removed == null)? null: ((APDCoverable) removed).getID();
    }
    GWISimpleQueryBuilderCoreEnhancement.compareNotIn(q,
        new PropertyReference(TypeSystem.getByFullName("entity.APDCoverable", "_default_"), "ID"), removedIds);
    // Each stored row is added to the receiver's bundle before it is collected, so callers get
    // coverables from that bundle and can edit them there.
    for (Object child : q.select()) {
      final APDCoverable temp = (APDCoverable) bundle.add((APDCoverable) child);
      children.add(temp);
    }
    // The array follows the Set's iteration order; no sort is applied.
    return ((APDCoverable[])CoreIterableEnhancement.toTypedArray(children, new LazyTypeResolver(APDCoverableEnhancement::coverableTypeForChildArray)));
  }
  
  /**
   * Where-block holding the parent to look for: true when a bean's parent is that coverable by
   * reference or by equals. When both the bean's parent and the stored coverable are null, the
   * reference check makes it true.
   */
  @SuppressWarnings("all")
  static public class UpdatedChildFilter extends Function1 {
    static {
      Bootstrap.init();
    }
    
    private APDCoverable coverable;
    
    public UpdatedChildFilter(final APDCoverable coverable) {
      this.coverable = coverable;
    }
    
    public final Object invoke(Object arg) {
      APDCoverable cbl = (APDCoverable)arg;
      APDCoverable parent = (cbl == null? null: cbl.getParent());
      return parent == this.coverable
        ||( parent != null && this.coverable != null && parent.equals(this.coverable)
      );
    }
  }
  
  /**
   * Same test as UpdatedChildFilter, applied to the bundle's inserted beans.
   */
  @SuppressWarnings("all")
  static public class InsertedChildFilter extends Function1 {
    static {
      Bootstrap.init();
    }
    
    private APDCoverable coverable;
    
    public InsertedChildFilter(final APDCoverable coverable) {
      this.coverable = coverable;
    }
    
    public final Object invoke(Object arg) {
      APDCoverable cbl = (APDCoverable)arg;
      APDCoverable parent = (cbl == null? null: cbl.getParent());
      return parent == this.coverable
        ||( parent != null && this.coverable != null && parent.equals(this.coverable)
      );
    }
  }
  
  static private IType fieldTypeForRuleCandidates() {
    return TypeSystem.getByFullName("entity.APDField", "_default_");
  }
  
  static private IType coreAttributeTypeForRuleCandidates() {
    return TypeSystem.getByFullName("entity.APDCoreAttribute", "_default_");
  }
  
  static private IType attributeTypeForRuleCandidates() {
    return TypeSystem.getByFullName("entity.APDAttribute", "_default_");
  }
  
  /**
   * get list of variables which can be used as a Rule Criteria
   */
  public static APDAttribute[] getRuleCandidates(final APDCoverable coverable) {
    // Candidates are gathered nearest first: own fields, then own core attributes, then everything
    // the parent returns, which itself recurses up to the root. Example: a coverable with one
    // qualifying field under a parent with one qualifying field yields [own field, parent's
    // field].
    List candidateFields = new ArrayList();
    LazyTypeResolver fieldResolver = new LazyTypeResolver(APDCoverableEnhancement::fieldTypeForRuleCandidates);
    APDField[] fields = (APDField[]) CoreArrayEnhancement.where((coverable == null? null: coverable.getFields()), 
                    fieldResolver, 
                    new TermTypeFieldFilter(coverable));
    candidateFields.addAll(CoreArrayEnhancement.toList(fields));
    LazyTypeResolver coreAttributeResolver = new LazyTypeResolver(APDCoverableEnhancement::coreAttributeTypeForRuleCandidates);
    APDCoreAttribute[] coreFields = (APDCoreAttribute[]) CoreArrayEnhancement.where((coverable == null? null: coverable.getCoreFields()), 
                    					coreAttributeResolver, 
                    					new TermTypeCoreAttributeFilter(coverable));
    candidateFields.addAll(CoreArrayEnhancement.toList(coreFields));
    // The recursion stops at the first coverable without a parent, so the root adds only its own
    // candidates.
    if ((coverable == null? null: coverable.getParent()) != null) {
      APDCoverable parent = coverable.getParent();
      // Each recursive call returns the parent's own candidates followed by its ancestors', so a
      // grandparent's entries come after the parent's.
      APDAttribute[] parentFields = (parent == null? null: getRuleCandidates(parent));
      candidateFields.addAll(CoreArrayEnhancement.toList(parentFields));
    }
    LazyTypeResolver attributeResolver = new LazyTypeResolver(APDCoverableEnhancement::attributeTypeForRuleCandidates);
    return ((APDAttribute[])CoreIterableEnhancement.toTypedArray(candidateFields, attributeResolver));
  }
  
  /**
   * The test uses only the field: its type is in TF_TERMTYPES, or isIsLocationAndJurisdiction
   * accepts it even though the type is outside that set. A null field fails both tests.
   */
  @SuppressWarnings("all")
  static public class TermTypeFieldFilter extends Function1 {
    static {
      Bootstrap.init();
    }
    
    private APDCoverable coverable;
    
    public TermTypeFieldFilter(final APDCoverable coverable) {
      this.coverable = coverable;
    }
    
    public final Object invoke(Object arg) {
      APDField f = (APDField)arg;
      return (APDFieldType.TF_TERMTYPES.getTypeKeys().contains((f == null? null: f.getType()))||((f == null)?false:APDAttributeEnhancement.isIsLocationAndJurisdiction(f)));
    }
  }
  
  /**
   * Where-block for core attributes in getRuleCandidates: passes when the type is in TF_TERMTYPES.
   * The location-and-jurisdiction exception applies to fields only, not here.
   */
  @SuppressWarnings("all")
  static public class TermTypeCoreAttributeFilter extends Function1 {
    static {
      Bootstrap.init();
    }
    
    private APDCoverable coverable;
    
    public TermTypeCoreAttributeFilter(final APDCoverable coverable) {
      this.coverable = coverable;
    }
    
    public final Object invoke(Object arg) {
      APDCoreAttribute f = (APDCoreAttribute)arg;
      return (APDFieldType.TF_TERMTYPES.getTypeKeys().contains((f == null? null: f.getType()))
      );
    }
  }
  
  static private IType termTypeForCovTermFilter() {
    return TypeSystem.getByFullName("entity.APDTerm", "_default_");
  }
  
  static private IType termTypeForCovTermCandidates() {
    return TypeSystem.getByFullName("entity.APDTerm", "_default_");
  }
  
  static private IType clauseTypeForClauseRuleCandidates() {
    return TypeSystem.getByFullName("entity.APDClause", "_default_");
  }
  
  /**
   * get terms which can be used in rule criteria
   */
  public static APDTerm[] getCovTermRuleCandidates(final APDCoverable coverable) {
    // Unlike getRuleCandidates, this walk starts at the parent, so terms of the coverable's own
    // clauses are never included. Each ancestor adds the standard terms of all its clauses,
    // filtered to TF_TERMTYPES, nearest ancestor first. Example: coverable C under B under root A
    // yields B's terms, then A's; for a root coverable the result is empty.
    List candidateTerms = new ArrayList();
    APDCoverable current = (coverable == null? null: coverable.getParent());
    // The walk up the Parent chain is a loop rather than recursion and ends after the root, whose
    // parent is null.
    while (current != null) {
      APDClause[] clauses = (current == null? null: current.getClauses());
      List terms = new ArrayList();
      if (clauses != null) {
        for (APDClause clause : clauses) {
          terms.addAll(AbstractMemberExpansionTransformer.arrayToCollection(
              (clause == null? null: APDClauseEnhancement.getStandardTerms(clause))));
        }
      }
      // The terms from all clauses of one ancestor are flattened into one array before filtering.
      APDTerm[] termArray = (APDTerm[]) AbstractMemberExpansionTransformer.listToArray(terms, APDTerm.class);
      LazyTypeResolver termResolver = new LazyTypeResolver(APDCoverableEnhancement::termTypeForCovTermFilter);
      APDTerm[] moreCandidateTerms = (APDTerm[]) CoreArrayEnhancement.where(termArray, termResolver, 
                              new TermTypeTermFilter(coverable));
      candidateTerms.addAll(CoreArrayEnhancement.toList(moreCandidateTerms));
      current = (current == null? null: current.getParent());
    }
    LazyTypeResolver candidateResolver = new LazyTypeResolver(APDCoverableEnhancement::termTypeForCovTermCandidates);
    return ((APDTerm[])CoreIterableEnhancement.toTypedArray(candidateTerms, candidateResolver));
  }
  
  /**
   * Where-block that keeps a term whose type is in TF_TERMTYPES.
   */
  @SuppressWarnings("all")
  static public class TermTypeTermFilter extends Function1 {
    static {
      Bootstrap.init();
    }
    
    private APDCoverable coverable;
    
    public TermTypeTermFilter(final APDCoverable coverable) {
      this.coverable = coverable;
    }
    
    public final Object invoke(Object arg) {
      APDTerm term = (APDTerm)arg;
      return APDFieldType.TF_TERMTYPES.getTypeKeys().
    		contains((term == null? null: term.getType()));
    }
  }
  
  /**
   * get Clauses which can be used in rule criteria - those attached to this coverable and its ancestors
   */
  public static APDClause[] getClauseRuleCandidates(final APDCoverable coverable) {
    // Own clauses come first, then the recursive result for the parent, so the order runs from
    // this coverable up to the root. No type filter is applied, so coverages, conditions and
    // exclusions all appear.
    List candidateClauses = new ArrayList();
    APDClause[] currentCls = ((coverable == null? null: coverable.getClauses()));
    candidateClauses.addAll(CoreArrayEnhancement.toList(currentCls));
    // Each recursive call climbs one parent and stops at the root.
    if ((coverable == null? null: coverable.getParent()) != null) {
      APDCoverable parent = coverable.getParent();
      APDClause[] parentClauses = (parent == null? null: getClauseRuleCandidates(parent));
      candidateClauses.addAll(CoreArrayEnhancement.toList(parentClauses));
    }
    LazyTypeResolver clauseResolver = new LazyTypeResolver(APDCoverableEnhancement::clauseTypeForClauseRuleCandidates);
    return ((APDClause[])CoreIterableEnhancement.toTypedArray(candidateClauses, clauseResolver));
  }


  /**
   * Gathers typelist-backed attributes from four sources in a fixed order: own fields, the
   * clauses, the exposures, then each child coverable through a recursive call. Duplicates are not
   * removed. The children come from getChildCoverables, so every level of the tree runs that
   * query.
   */
  public static APDAttribute[] getAllTypelists(APDCoverable $that$) {
    APDField[] fields = $that$ == null ? null : $that$.getFields();
    if (fields == null) {
      throw new NullPointerException();
    }
    // OwnTypelistFieldFilter keeps only the fields that define a typelist themselves.
    APDField[] typelistFields = (APDField[]) CoreArrayEnhancement.where(fields,
      new LazyTypeResolver(APDCoverableEnhancement::fieldTypeForTypelists), new OwnTypelistFieldFilter());
    if (typelistFields == null) {
      throw new NullPointerException();
    }
    List typelists = CoreArrayEnhancement.toList(typelistFields);

    // typelists of the clauses
    APDClause[] clauses = $that$ == null ? null : $that$.getClauses();
    ArrayList clauseTypelists = new ArrayList<>();
    if (clauses != null) {
      for (APDClause clause : clauses) {
        APDAttribute[] attributes = clause == null ? null : APDClauseEnhancement.getAllTypelists(clause);
        clauseTypelists.addAll(AbstractMemberExpansionTransformer.arrayToCollection(attributes));
      }
    }
    APDAttribute[] clauseAttributes = (APDAttribute[]) AbstractMemberExpansionTransformer.listToArray(
      clauseTypelists, APDAttribute.class);
    if (clauseAttributes == null) {
      throw new NullPointerException();
    }
    typelists.addAll(CoreArrayEnhancement.toList(clauseAttributes));

    // typelists of the exposures
    APDExposure[] exposures = $that$ == null ? null : $that$.getExposures();
    ArrayList exposureTypelists = new ArrayList<>();
    if (exposures != null) {
      for (APDExposure exposure : exposures) {
        APDAttribute[] attributes = exposure == null ? null : APDExposureEnhancement.getAllTypelists(exposure);
        exposureTypelists.addAll(AbstractMemberExpansionTransformer.arrayToCollection(attributes));
      }
    }
    APDAttribute[] exposureAttributes = (APDAttribute[]) AbstractMemberExpansionTransformer.listToArray(
      exposureTypelists, APDAttribute.class);
    if (exposureAttributes == null) {
      throw new NullPointerException();
    }
    typelists.addAll(CoreArrayEnhancement.toList(exposureAttributes));

    // typelists of the child coverables, collected recursively
    APDCoverable[] childCoverables = $that$ == null ? null : getChildCoverables($that$);
    ArrayList childTypelists = new ArrayList<>();
    if (childCoverables != null) {
      for (APDCoverable child : childCoverables) {
        // The recursion reaches grandchildren through each child's own call, so the whole subtree
        // is covered.
        APDAttribute[] attributes = child == null ? null : getAllTypelists(child);
        childTypelists.addAll(AbstractMemberExpansionTransformer.arrayToCollection(attributes));
      }
    }
    APDAttribute[] childAttributes = (APDAttribute[]) AbstractMemberExpansionTransformer.listToArray(
      childTypelists, APDAttribute.class);
    if (childAttributes == null) {
      throw new NullPointerException();
    }
    typelists.addAll(CoreArrayEnhancement.toList(childAttributes));

    return (APDAttribute[]) CoreIterableEnhancement.toTypedArray(typelists,
      new LazyTypeResolver(APDCoverableEnhancement::attributeTypeForTypelists));
  }

  /**
   * Matches typekey fields of a typelist drop-down that have their own typelist.
   */
  public static class OwnTypelistFieldFilter extends Function1 {
    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(Object o) {
      // All four checks must pass: the type is TYPEKEY, the drop-down type is TYPELIST, there is
      // no owning drop-down, and a typelist is set. Each typekey comparison accepts either the
      // same instance or an equal value.
      APDField f = (APDField) o;
      APDFieldType type = f == null ? null : f.getType();
      boolean isTypekey = type == APDFieldType.TC_TYPEKEY
        || (type != null && type.equals(APDFieldType.TC_TYPEKEY));
      if (!isTypekey) {
        return false;
      }
      APDDropDownType dropDownType = f == null ? null : f.getDropDownType();
      boolean isTypelist = dropDownType == APDDropDownType.TC_TYPELIST
        || (dropDownType != null && dropDownType.equals(APDDropDownType.TC_TYPELIST));
      if (!isTypelist) {
        return false;
      }
      if ((f == null ? null : f.getOwningDropDown()) != null) {
        return false;
      }
      return (f == null ? null : f.getTypelist()) != null;
    }
  }

  /**
   * Renumbers the top-level coverages and their sub clauses from 1 and discards the next free
   * number that is returned. A null receiver throws at once.
   */
  public static void resequenceCoverages(APDCoverable $that$) {
    if ($that$ == null) {
      throw new NullPointerException();
    }
    reassignSequence($that$, getTopLevelCoverages($that$), 1);
  }

  /**
   * Same as resequenceCoverages, for conditions; their numbering restarts at 1, separate from
   * coverages.
   */
  public static void resequenceConditions(APDCoverable $that$) {
    if ($that$ == null) {
      throw new NullPointerException();
    }
    reassignSequence($that$, getTopLevelConditions($that$), 1);
  }

  /**
   * Same as resequenceCoverages, for exclusions, also starting at 1.
   */
  public static void resequenceExclusions(APDCoverable $that$) {
    if ($that$ == null) {
      throw new NullPointerException();
    }
    reassignSequence($that$, getTopLevelExclusions($that$), 1);
  }

  private static IType clauseTypeForResequence() {
    return TypeSystem.getByFullName("entity.APDClause", "_default_");
  }

  /**
   * Numbers the clauses in their current sequence order, each followed by its sub clauses,
   * and returns the next free sequence number.
   */
  static int reassignSequence(APDCoverable $that$, APDClause[] clauses, int firstSequence) {
    // single-element array so the block can advance the counter
    int[] nextAvailableSequence = new int[]{firstSequence};
    // A null array throws; an empty one numbers nothing and returns firstSequence unchanged.
    if (clauses == null) {
      throw new NullPointerException();
    }
    // Clauses are ordered by their current Sequence, so their relative order survives and only
    // gaps disappear. Example: top-level sequences 5 and 2, where the clause at 2 has two sub
    // clauses: the clause at 2 becomes 1, its sub clauses 2 and 3, the clause at 5 becomes 4, and
    // 5 is returned.
    IOrderedList sortedClauses = CoreArrayEnhancement.orderBy(clauses,
      new LazyTypeResolver(APDCoverableEnhancement::clauseTypeForResequence), ClassLazyTypeResolver.Integer,
      new ClauseSequenceKey(), null);
    // ClauseSequenceAssigner writes into nextAvailableSequence, which is why the result is read
    // back from the array after the walk.
    CoreIterableEnhancement.each(sortedClauses, new ClauseSequenceAssigner($that$, nextAvailableSequence));
    return nextAvailableSequence[0];
  }

  private static IType coverageTypeForDetach() {
    return TypeSystem.getByFullName("entity.APDCoverage", "_default_");
  }

  /**
   * Order key for reassignSequence: the clause's current sequence.
   */
  public static class ClauseSequenceKey extends Function1 {
    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(Object o) {
      APDClause clause = (APDClause) o;
      return clause == null ? null : clause.getSequence();
    }
  }

  /**
   * Block that numbers one clause and then its sub clauses. It shares the counter array with
   * reassignSequence. The recursive call returns the next free number, which goes back into that
   * shared slot so the next sibling continues after the sub clauses.
   */
  public static class ClauseSequenceAssigner extends Procedure1 {
    private final APDCoverable $that$;
    private final int[] nextAvailableSequence;

    static {
      Bootstrap.init();
    }

    public ClauseSequenceAssigner(APDCoverable $that$, int[] nextAvailableSequence) {
      super();
      this.$that$ = $that$;
      this.nextAvailableSequence = nextAvailableSequence;
    }

    @Override
    public final void invoke(Object o) {
      APDClause clause = (APDClause) o;
      // The clause is numbered before its sub clauses, so a parent clause always has a lower
      // number than its sub clauses.
      clause.setSequence(nextAvailableSequence[0]);
      nextAvailableSequence[0] = nextAvailableSequence[0] + 1;
      APDClause[] subClauses = APDClauseEnhancement.getSubClauses(clause);
      nextAvailableSequence[0] = APDCoverableEnhancement.reassignSequence($that$, subClauses,
        nextAvailableSequence[0]);
    }
  }

  /**
   * Removes a clause after adjusting what depends on it. For a coverage, the later coverages'
   * pricing orders close the gap; a clause with a schedule has its schedule flag cleared. Example:
   * coverages priced 1, 2, 3 and 4; detaching the one at 2 turns 3 into 2 and 4 into 3. The
   * removal comes last, so getCoverages still contains the removed coverage while the filter runs.
   */
  static void detachClause(APDCoverable $that$, APDClause clause) {
    // A null clause takes the void type, which never equals APDCoverage, so no pricing change is
    // attempted.
    IType type = clause == null ? TypeSystem.get(void.class) : GosuRuntimeMethods.typeof(clause);
    // the coverages priced after a removed coverage move up by one
    if (BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDCoverage", "_default_"))) {
      // The value is held in an array so the filter block can read it. If it is null, LaterPricingOrderFilter
      // matches nothing and no pricing order changes.
      Integer[] delSeq = new Integer[]{((APDCoverage) clause).getPricingOrder()};
      APDCoverage[] coverages = $that$ == null ? null : getCoverages($that$);
      if (coverages == null) {
        throw new NullPointerException();
      }
      APDCoverage[] laterCoverages = (APDCoverage[]) CoreArrayEnhancement.where(coverages,
        new LazyTypeResolver(APDCoverableEnhancement::coverageTypeForDetach), new LaterPricingOrderFilter(delSeq));
      // The decrements are applied in ascending pricing order.
      APDCoverage[] sortedCoverages = (APDCoverage[]) CoreArrayEnhancement.sortBy(laterCoverages,
        new PricingOrderKey(), null);
      CoreArrayEnhancement.each(sortedCoverages, new PricingOrderDecrementer());
    }
    // setHasSchedule(false) runs while the clause is still attached to the coverable.
    boolean hasSchedule = clause != null && APDClauseEnhancement.isHasSchedule(clause);
    if (hasSchedule) {
      APDClauseEnhancement.setHasSchedule(clause, false);
    }
    $that$.removeFromClauses(clause);
  }

  /**
   * Where-block selecting the coverages priced strictly after the removed one; the removed
   * coverage itself has an equal number and is not matched.
   */
  public static class LaterPricingOrderFilter extends Function1 {
    private final Integer[] removedPricingOrder;

    static {
      Bootstrap.init();
    }

    public LaterPricingOrderFilter(Integer[] removedPricingOrder) {
      super();
      this.removedPricingOrder = removedPricingOrder;
    }

    @Override
    public final Object invoke(Object o) {
      APDCoverage c = (APDCoverage) o;
      Integer pricingOrder = c == null ? null : c.getPricingOrder();
      Integer delSeq = removedPricingOrder[0];
      // Coverages without a pricing order are never matched, so PricingOrderDecrementer only receives coverages
      // whose pricing order is non-null.
      return pricingOrder != null && delSeq != null && pricingOrder.compareTo(delSeq) > 0;
    }
  }

  /**
   * Sort key for detachClause: the pricing order, or null for a null coverage.
   */
  public static class PricingOrderKey extends Function1 {
    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(Object o) {
      APDCoverage c = (APDCoverage) o;
      return c == null ? null : c.getPricingOrder();
    }
  }

  public static class PricingOrderDecrementer extends Procedure1 {
    static {
      Bootstrap.init();
    }

    @Override
    public final void invoke(Object o) {
      APDCoverage c = (APDCoverage) o;
      c.setPricingOrder(c.getPricingOrder().intValue() - 1);
    }
  }

  private static IType clauseCategoryTypeForUnion() {
    return TypeSystem.getByFullName("entity.APDClauseCategory", "_default_");
  }

  private static IType clauseCategoryTypeForLibrary() {
    return TypeSystem.getByFullName("entity.APDClauseCategory", "_default_");
  }

  private static IType fieldTypeForTypelists() {
    return TypeSystem.getByFullName("entity.APDField", "_default_");
  }

  private static IType attributeTypeForTypelists() {
    return TypeSystem.getByFullName("entity.APDAttribute", "_default_");
  }

  /**
   * The product line the coverable belongs to: itself, its nearest ancestor line, or for a
   * scheduled item the line of the clause that owns it.
   */
  public static APDProductLine getProductLine(APDCoverable $that$) {
    // A scheduled item's own parents are never consulted; the search jumps to the coverable of its
    // owning clause and returns null when there is no owning clause. A walk that reaches a root
    // that is neither a line nor a scheduled item returns null.
    for (APDCoverable c = $that$; c != null; c = c.getParent()) {
      if (c instanceof APDProductLine) {
        return (APDProductLine) c;
      }
      if (c instanceof APDScheduledItem) {
        APDClause owner = APDScheduledItemEnhancement.getOwningClause((APDScheduledItem) c);
        return owner == null ? null : getProductLine(owner.getCoverable());
      }
    }
    return null;
  }

  /**
   * Null when no product line is found for the coverable.
   */
  public static String getLinePrefix(APDCoverable $that$) {
    APDProductLine line = getProductLine($that$);
    return line == null ? null : line.getLinePrefix();
  }

  /** The line prefix followed by the type name ("Line" for the product line itself). */
  public static String getQualifiedName(APDCoverable $that$) {
    // The prefix always comes from the containing product line, so all coverables in one line
    // share it.
    return getLinePrefix($that$) + ($that$ instanceof APDProductLine ? APDProductLineEnhancement.getLineCodeIdentifierSuffix() : $that$.getTypeName());
  }

  /**
   * Whether the coverable gets risk objects of its own: a scheduled item never does, and a product
   * line only when it has fields or clauses of its own rather than being a mere container.
   */
  public static Boolean isIsACoverable(APDCoverable $that$) {
    // Example: a product line with no fields and no clauses returns false and with one field
    // returns true; any other coverable that is not a scheduled item returns true whatever it
    // holds.
    if ($that$ instanceof APDScheduledItem) {
      return false;
    }
    return !($that$ instanceof APDProductLine) || $that$.getFields().length > 0 || $that$.getClauses().length > 0;
  }

  public static Boolean isUsesParentLocation(APDCoverable $that$) {
    // True only for TC_USEPARENT; a null risk location gives false.
    return APDRiskLocationType.TC_USEPARENT.equals($that$.getRiskLocation());
  }

  /** A coverable that uses its parent's location refers to a location when its parent does. */
  public static Boolean isJurisdictionReferencesLocation(APDCoverable $that$) {
    if (isUsesParentLocation($that$)) {
      // Walks up while each level uses its parent's location. Example: C and B use their parent's
      // location and A has its own, so C defers to B, B to A, and A returns true. A chain whose
      // root also uses its parent's location returns false.
      return $that$.getParent() != null && isJurisdictionReferencesLocation($that$.getParent());
    }
    return true;
  }

  /** Auto-numbered when flagged so and its location allows it (none, the parent's, or a reference). */
  public static boolean isAutoNumber(APDCoverable $that$) {
    APDRiskLocationType location = $that$.getRiskLocation();
    // Boolean.TRUE.equals reads a null flag as false. Example: a flagged coverable with
    // TC_REFLOCATION gives true; a flagged one with any location type other than the three allowed
    // gives false.
    return Boolean.TRUE.equals($that$.isIsAutoNumbered()) && (location == null
        || APDRiskLocationType.TC_USEPARENT.equals(location) || APDRiskLocationType.TC_REFLOCATION.equals(location));
  }

  /** The exposures of the coverable and of all its descendants. */
  public static APDExposure[] getAllExposures(APDCoverable $that$) {
    // Own exposures come first, then each descendant's in getAllChildCoverables order, deepest
    // first. A null receiver throws here.
    List<APDExposure> exposures = new ArrayList<>(CoreArrayEnhancement.toList($that$.getExposures()));
    // getAllChildCoverables already supplies every level, so each descendant's exposures are read
    // directly with no further recursion.
    for (APDCoverable child : getAllChildCoverables($that$)) {
      exposures.addAll(CoreArrayEnhancement.toList(child.getExposures()));
    }
    return exposures.toArray(new APDExposure[0]);
  }

  public static APDCoverage addCoverage(APDCoverable $that$, APDClauseCategory category) {
    APDCoverage coverage = new APDCoverage();
    // The pricing order is one past the number of coverages, so a coverable with three coverages
    // gives the new one 4. getCoverages is evaluated again for addClause before the new coverage
    // is attached, so the new coverage is not among its own siblings.
    coverage.setPricingOrder(getCoverages($that$).length + 1);
    return (APDCoverage) addClause($that$, coverage, category, getCoverages($that$));
  }

  public static APDCondition addCondition(APDCoverable $that$, APDClauseCategory category) {
    // Conditions get no pricing order; addClause sets only the sequence.
    return (APDCondition) addClause($that$, new APDCondition(), category, getConditions($that$));
  }

  /** The clause goes after the others of its kind. */
  static APDClause addClause(APDCoverable $that$, APDClause clause, APDClauseCategory category, APDClause[] sameKind) {
    // Each clause gets a public ID allocated through the product line the coverable belongs to.
    clause.setPublicID(APDProductLineEnhancement.allocatePublicID(getProductLine($that$)));
    clause.setClauseCategory(category);
    // The new sequence is one past the highest existing one of the same kind, with a null sequence
    // counted as 0. Example: sequences 1, 4 and null give 5, and with no siblings the clause gets
    // 1. Gaps are kept, not filled.
    int max = 0;
    for (APDClause c : sameKind) {
      max = Math.max(max, c.getSequence() == null ? 0 : c.getSequence());
    }
    clause.setSequence(max + 1);
    // The clause is attached only after its public ID, category and sequence are set.
    $that$.addToClauses(clause);
    return clause;
  }

  /** Removes a field once nothing depends on it; the later fields move up by one. */
  public static void removeField(APDCoverable $that$, APDField field) {
    // The removability check runs before any sequence is changed.
    APDAttributeEnhancement.checkIfRemovable(field);
    // The loop covers all current fields, including the one being removed.
    for (APDField f : $that$.getFields()) {
      // Only fields after the removed one move. The removed field is compared with itself, is not
      // greater and so keeps its number. Example: sequences 1, 2 and 3, removing 2, leave 1 and 2.
      // A null sequence on either side skips the shift for that field.
      if (f.getSequence() != null && field.getSequence() != null && f.getSequence() > field.getSequence()) {
        f.setSequence(f.getSequence() - 1);
      }
    }
    $that$.removeFromFields(field);
  }

  /** A cost definition priced after the coverable's others. */
  public static APDRiskCostDefinition createAndAddCostDefinition(APDCoverable $that$) {
    APDRiskCostDefinition def = new APDRiskCostDefinition();
    def.setPublicID(APDProductLineEnhancement.allocatePublicID(getProductLine($that$)));
    // Example: two existing definitions give the new one pricing order 3.
    def.setPricingOrder($that$.getCostDefinitions().length + 1);
    $that$.addToCostDefinitions(def);
    return def;
  }

  /** The definitions priced after the removed one move up by one. */
  public static void removeCostDefinition(APDCoverable $that$, APDRiskCostDefinition def) {
    // The definition is detached first, so the loop sees only the remaining ones. Example: orders
    // 1, 2 and 3, removing 2, turn 3 into 2.
    $that$.removeFromCostDefinitions(def);
    for (APDRiskCostDefinition d : $that$.getCostDefinitions()) {
      if (d.getPricingOrder() != null && def.getPricingOrder() != null && d.getPricingOrder() > def.getPricingOrder()) {
        d.setPricingOrder(d.getPricingOrder() - 1);
      }
    }
  }

  /** Removes the coverable with all its descendants. */
  public static void removeWithChildren(APDCoverable $that$) {
    // Children are removed before their parent, depth first, so each getChildCoverables call still
    // runs on a coverable that has not yet been removed.
    for (APDCoverable child : getChildCoverables($that$)) {
      removeWithChildren(child);
    }
    $that$.remove();
  }

  /**
   * Integer, big decimal and money count as numeric; any other type, or null, does not.
   */
  static boolean isNumeric(APDAttribute a) {
    APDFieldType t = a.getType();
    return APDFieldType.TC_INTEGER.equals(t) || APDFieldType.TC_BIGDECIMAL.equals(t) || APDFieldType.TC_MONEY.equals(t);
  }

  /**
   * The numeric attributes a cost can be based on: the coverable's own fields (with includeRoot)
   * and the fields of its exposures (with forBasis only those flagged as basis scaling keys).
   */
  public static APDAttribute[] getBasisCandidates(APDCoverable $that$, Boolean includeRoot, Boolean forBasis) {
    List<APDAttribute> result = new ArrayList<>();
    // A null includeRoot counts as false, so the own fields are left out.
    if (Boolean.TRUE.equals(includeRoot)) {
      for (APDField f : $that$.getFields()) {
        if (isNumeric(f)) {
          result.add(f);
        }
      }
    }
    for (APDExposure e : $that$.getExposures()) {
      for (APDExposureField f : e.getFields()) {
        // With forBasis null or false every numeric exposure field qualifies; with TRUE, only
        // those whose basis scaling key flag is TRUE. Exposures of child coverables are not looked
        // at.
        if (isNumeric(f) && (!Boolean.TRUE.equals(forBasis) || Boolean.TRUE.equals(f.isBasisScalingKey()))) {
          result.add(f);
        }
      }
    }
    return result.toArray(new APDAttribute[0]);
  }

  /** A risk coverable of the coverable under the parent risk coverable, with its fields, clauses and pricing. */
  public static APDRiskCoverable buildRiskCoverable(APDCoverable $that$, APDRiskCoverable parent) {
    // The risk coverable is created in the parent's branch and takes the parent's manual policy
    // line. Fields are built before clauses, and clauses before pricing, all on the same new
    // object.
    APDRiskCoverable rc = new APDRiskCoverable(parent.getBranch());
    rc.setCoverable($that$);
    rc.setParent(parent);
    rc.setManualPolicyLine(parent.getManualPolicyLine());
    buildFields($that$, rc);
    buildClauses($that$, rc);
    buildPricing($that$, rc);
    return rc;
  }

  /** One risk field per field of the coverable, in sequence order. */
  public static void buildFields(APDCoverable $that$, APDRiskCoverable rc) {
    // Fields are built in the order FieldSequenceKey gives.
    for (APDField f : (APDField[]) CoreArrayEnhancement.sortBy($that$.getFields(), new FieldSequenceKey(), null)) {
      APDFieldEnhancement.buildField(f, rc);
    }
  }

  /** A risk clause for each top-level coverage and condition that the edition requires or suggests, then every other clause it requires. */
  public static void buildClauses(APDCoverable $that$, APDRiskCoverable rc) {
    // Only top-level coverages and conditions are offered here; sub clauses and exclusions are not
    // built in these loops.
    for (APDCoverage c : getTopLevelCoverages($that$)) {
      if (isSelectedOnBuild(rc, c)) {
        APDCoverageEnhancement.buildRiskCoverage(c, rc);
      }
    }
    for (APDCondition c : getTopLevelConditions($that$)) {
      if (isSelectedOnBuild(rc, c)) {
        APDConditionEnhancement.buildRiskCondition(c, rc);
      }
    }
    // syncClauseAvailabilities runs after both loops, on the risk coverable that now holds the
    // selected clauses.
    APDRiskCoverableEnhancement.syncClauseAvailabilities(rc);
  }

  static boolean isSelectedOnBuild(APDRiskCoverable rc, APDClause clause) {
    // Only REQUIRED and SUGGESTED select a clause; any other availability, or null, leaves it out.
    APDDataExistenceType existence = APDRiskCoverableEnhancement.availability(rc, clause);
    return APDDataExistenceType.TC_REQUIRED.equals(existence) || APDDataExistenceType.TC_SUGGESTED.equals(existence);
  }

  /** One pricing per cost definition of the coverable. */
  public static void buildPricing(APDCoverable $that$, APDRiskCoverable rc) {
    // Each pricing is created in the risk coverable's branch and linked to one definition; an
    // empty definition list adds none.
    for (APDRiskCostDefinition def : $that$.getCostDefinitions()) {
      APDRiskPricing pricing = new APDRiskPricing(rc.getBranch());
      pricing.setCostDefinition(def);
      rc.addToCostPricing(pricing);
    }
  }

  public static APDExclusion addExclusion(APDCoverable $that$, APDClauseCategory category) {
    // Exclusions get a sequence after the existing exclusions and no pricing order.
    return (APDExclusion) addClause($that$, new APDExclusion(), category, getExclusions($that$));
  }
}
