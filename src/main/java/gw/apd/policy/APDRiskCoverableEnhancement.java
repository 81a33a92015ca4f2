package gw.apd.policy;

import entity.APDAttribute;
import entity.APDClause;
import entity.APDClauseCategory;
import entity.APDClauseRule;
import entity.APDCondition;
import entity.APDCostDefinition;
import entity.APDCoverable;
import entity.APDCoverage;
import entity.APDDataField;
import entity.APDExclusion;
import entity.APDField;
import entity.APDManualPolicyLine;
import entity.APDProductLine;
import entity.APDProductLineEdition;
import entity.APDRiskClause;
import entity.APDRiskCondition;
import entity.APDRiskCostDefinition;
import entity.APDRiskCoverable;
import entity.APDRiskCoverage;
import entity.APDRiskExclusion;
import entity.APDRiskExposure;
import entity.APDRiskExposureField;
import entity.APDRiskField;
import entity.APDRiskPolicyLine;
import entity.APDRiskPricing;
import entity.APDRiskTerm;
import entity.APDRuleElement;
import entity.AutoNumberSequence;
import entity.KeyableBean;
import entity.PolicyPeriod;
import entity.windowed.APDManualPolicyLineVersionList;
import entity.windowed.APDRiskCoverableVersionList;
import entity.windowed.APDRiskExposureVersionList;

import gw.apd.model.APDAttributeEnhancement;
import gw.apd.model.APDClauseEnhancement;
import gw.apd.model.APDContentBridge;
import gw.apd.model.APDCoverableEnhancement;
import gw.apd.model.APDFieldEnhancement;
import gw.apd.model.APDProductLineEnhancement;
import gw.apd.model.APDRuleEnhancement;
import gw.api.locale.DisplayKey;
import gw.entity.IColumnPropertyInfo;
import gw.entity.ITypeFilter;
import gw.internal.gosu.ir.transform.expression.AbstractMemberExpansionTransformer;
import gw.internal.gosu.parser.BeanAccess;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.function.Function1;
import gw.lang.function.Procedure1;
import gw.lang.function.Procedure2;
import gw.lang.reflect.ClassLazyTypeResolver;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.features.PropertyReference;
import gw.pl.persistence.core.Bundle;
import gw.pl.persistence.core.Key;
import gw.util.IOrderedList;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import manifold.internal.runtime.Bootstrap;

import typekey.APDDataExistenceType;
import typekey.APDFieldType;
import typekey.APDRuleType;

/**
 * Holds only static members, and every public method takes the risk coverable it works on as its
 * first argument, so the class acts as a set of extension methods on APDRiskCoverable.
 */
public class APDRiskCoverableEnhancement {
  private static APDRiskCoverable ENHANCED$TYPE;

  static {
    // Runs the manifold runtime bootstrap once when this class is loaded; each nested class
    // repeats the call in its own static block, because Java initializes a nested class separately
    // from its outer class.
    Bootstrap.init();
  }

  /**
   * Recurses up the parent chain until it reaches a node that is itself an APDRiskPolicyLine. For
   * example, a coverable whose parent's parent is the policy line makes two recursive calls and
   * returns that line. A null input, or a chain that ends without a policy line, yields null.
   */
  public static APDRiskPolicyLine getRiskPolicyLine(APDRiskCoverable riskCoverable) {
    if (riskCoverable instanceof APDRiskPolicyLine) {
      return (APDRiskPolicyLine) riskCoverable;
    } else {
      APDRiskCoverable parent = riskCoverable == null ? null : riskCoverable.getParent();
      return parent == null ? null : getRiskPolicyLine(parent);
    }
  }

  /**
   * Resolves the APDRiskCoverable entity type by name in the default module. It is wrapped in a
   * LazyTypeResolver, so the lookup runs only when the core enhancement needs the element type.
   * The other small type methods below work the same way for their own entity names.
   */
  private static IType riskCoverableType() {
    return TypeSystem.getByFullName("entity.APDRiskCoverable", "_default_");
  }

  /**
   * Works in two steps. It gets the manual policy line and every risk coverable on it, then keeps
   * those whose parent equals this coverable. The cost grows with the whole line rather than with
   * the number of children, and the recursive walks in this class pay that cost once per node.
   */
  public static APDRiskCoverable[] getChildRiskCoverables(APDRiskCoverable riskCoverable) {
    APDManualPolicyLine manualLine = riskCoverable == null ? null : riskCoverable.getManualPolicyLine();
    APDRiskCoverable[] coverables = manualLine == null ? null : manualLine.getRiskCoverables();
    return (APDRiskCoverable[]) CoreArrayEnhancement.where(coverables,
        new LazyTypeResolver(APDRiskCoverableEnhancement::riskCoverableType),
        new APDRiskCoverableEnhancement.ParentIsThisFilter(riskCoverable));
  }

  /**
   * Same lookup as riskCoverableType; it supplies the element type that getAllRiskCoverables uses
   * when building its typed result array.
   */
  private static IType riskCoverableType2() {
    return TypeSystem.getByFullName("entity.APDRiskCoverable", "_default_");
  }

  /**
   * Predicate for getChildRiskCoverables. It keeps an element whose parent is the captured
   * coverable, either as the same reference or by equals.
   */
  public static class ParentIsThisFilter extends Function1 {
    private final APDRiskCoverable riskCoverable;

    static {
      Bootstrap.init();
    }

    public ParentIsThisFilter(final APDRiskCoverable riskCoverable) {
      this.riskCoverable = riskCoverable;
    }

    @Override
    public final Object invoke(final Object arg) {
      APDRiskCoverable rc = (APDRiskCoverable) arg;
      APDRiskCoverable parent = rc == null ? null : rc.getParent();
      // The reference test comes first, so two nulls match without calling equals; equals is
      // called only when both sides are non-null. A null element has a null parent, so it matches
      // only a null captured coverable.
      return parent == riskCoverable || parent != null && riskCoverable != null && parent.equals(riskCoverable);
    }
  }

  /**
   * Flattens the subtree depth first: the node itself, then each child's whole subtree in child
   * order. For example, a root R with children A and B, where A has a child A1, gives [R, A, A1,
   * B].
   */
  public static APDRiskCoverable[] getAllRiskCoverables(APDRiskCoverable riskCoverable) {
    ArrayList all;
    APDRiskCoverable[] childCoverables;
    ArrayList descendantList;
    all = new ArrayList();
    // The starting node is added before anything else, even when it is null, so the result always
    // begins with the input.
    all.add(riskCoverable);
    childCoverables = riskCoverable == null ? null : getChildRiskCoverables(riskCoverable);
    descendantList = new ArrayList();
    if (childCoverables != null) {
      for (APDRiskCoverable child : childCoverables) {
        // Each child contributes its full recursive result before the next child is visited, which
        // is what keeps a subtree contiguous in the output.
        descendantList.addAll(AbstractMemberExpansionTransformer.arrayToCollection(
            child == null ? null : getAllRiskCoverables(child)));
      }
    }
    // The collected descendants are turned into an array and back into a list only to append them
    // in order after the starting node.
    all.addAll(CoreArrayEnhancement.toList(
        (APDRiskCoverable[]) AbstractMemberExpansionTransformer.listToArray(descendantList, APDRiskCoverable.class)));
    return (APDRiskCoverable[]) CoreIterableEnhancement.toTypedArray(all,
        new LazyTypeResolver(APDRiskCoverableEnhancement::riskCoverableType2));
  }

  /**
   * Element type for the typed array returned by getAllRiskExposures.
   */
  private static IType riskExposureType() {
    return TypeSystem.getByFullName("entity.APDRiskExposure", "_default_");
  }

  /**
   * Gathers exposures over the subtree: this node's own exposures first, then each child's
   * exposures recursively, in child order. For example, R with exposures e1 and e2 and a child A
   * with exposure a1 gives [e1, e2, a1].
   */
  public static APDRiskExposure[] getAllRiskExposures(APDRiskCoverable riskCoverable) {
    ArrayList all;
    all = new ArrayList();
    all.addAll(CoreArrayEnhancement.toList(riskCoverable == null ? null : riskCoverable.getRiskExposures()));
    {
      // Children come from the same manual-line scan as getChildRiskCoverables, so each recursion
      // level rescans the line.
      APDRiskCoverable[] childCoverables = riskCoverable == null ? null : getChildRiskCoverables(riskCoverable);
      ArrayList descendantList = new ArrayList();
      if (childCoverables != null) {
        for (APDRiskCoverable child : childCoverables) {
          descendantList.addAll(AbstractMemberExpansionTransformer.arrayToCollection(
              child == null ? null : getAllRiskExposures(child)));
        }
      }
      all.addAll(CoreArrayEnhancement.toList(
          (APDRiskExposure[]) AbstractMemberExpansionTransformer.listToArray(descendantList, APDRiskExposure.class)));
    }
    return (APDRiskExposure[]) CoreIterableEnhancement.toTypedArray(all,
        new LazyTypeResolver(APDRiskCoverableEnhancement::riskExposureType));
  }

  /**
   * Element type for filtering risk fields down to identifier fields in getIdentifiers.
   */
  private static IType riskFieldType() {
    return TypeSystem.getByFullName("entity.APDRiskField", "_default_");
  }

  /**
   * Element type used by orderBy when getIdentifiers sorts the identifier fields.
   */
  private static IType riskFieldType2() {
    return TypeSystem.getByFullName("entity.APDRiskField", "_default_");
  }

  /**
   * Builds a display label in three steps. It keeps the risk fields whose attribute is flagged as
   * an identifier, orders them by attribute sequence, and joins their non-empty display values
   * with single spaces. For example, identifier fields with sequence 2 showing "Red" and sequence
   * 1 showing "Car" give "Car Red".
   */
  public static String getIdentifiers(APDRiskCoverable riskCoverable) {
    APDRiskField[] selectedRiskFields = (APDRiskField[]) CoreArrayEnhancement.where(
        riskCoverable == null ? null : riskCoverable.getRiskFields(),
        new LazyTypeResolver(APDRiskCoverableEnhancement::riskFieldType),
        new APDRiskCoverableEnhancement.IdentifierFieldFilter());
    // A null filter result is treated as zero fields, so it also falls through to the None display
    // key.
    int count = selectedRiskFields == null ? 0 : CoreArrayEnhancement.getCount(selectedRiskFields);
    if (count == 0) {
      return DisplayKey.get("APDRiskCoverable.Identifiers.None");
    } else {
      // Sorts by the Integer key from FieldSequenceKey; the trailing null passes no comparator,
      // leaving the key's natural order.
      IOrderedList orderedFields = CoreArrayEnhancement.orderBy(selectedRiskFields,
          new LazyTypeResolver(APDRiskCoverableEnhancement::riskFieldType2),
          ClassLazyTypeResolver.Integer,
          new APDRiskCoverableEnhancement.FieldSequenceKey(),
          null);
      // single-element holder so the block can build up the joined identifiers
      String[] identifiers = { "" };
      // eachWithIndex hands the fields to IdentifierJoiner in sorted order, and the joiner writes
      // the growing result into identifiers[0].
      CoreIterableEnhancement.eachWithIndex(orderedFields,
          new APDRiskCoverableEnhancement.IdentifierJoiner(identifiers));
      // This covers the case where identifier fields exist but every one has an empty display
      // value, which would otherwise return an empty label.
      return "".equals(identifiers[0]) ? DisplayKey.get("APDRiskCoverable.Identifiers.None") : identifiers[0];
    }
  }

  private static IType riskClauseType() {
    return TypeSystem.getByFullName("entity.APDRiskClause", "_default_");
  }

  private static IType riskCoverageType() {
    return TypeSystem.getByFullName("entity.APDRiskCoverage", "_default_");
  }

  private static IType coverageType() {
    return TypeSystem.getByFullName("entity.APDCoverage", "_default_");
  }

  /**
   * Predicate for getIdentifiers. A field with no attribute, or one whose isIdentifier is null,
   * counts as not an identifier.
   */
  public static class IdentifierFieldFilter extends Function1 {
    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(final Object arg) {
      APDRiskField rf = (APDRiskField) arg;
      APDField field = (APDField) (rf == null ? null : rf.getAttribute());
      Boolean identifier = field == null ? null : field.isIdentifier();
      return identifier == null ? false : identifier.booleanValue();
    }
  }

  /**
   * Sort key for getIdentifiers: the attribute's sequence number, or null when the risk field has
   * no attribute.
   */
  public static class FieldSequenceKey extends Function1 {
    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(final Object arg) {
      APDRiskField rf = (APDRiskField) arg;
      APDAttribute attribute = rf == null ? null : rf.getAttribute();
      return attribute == null ? null : attribute.getSequence();
    }
  }

  /**
   * Accumulates the joined identifier text into the first slot of the shared array it was given;
   * that shared slot is how the result reaches getIdentifiers. The index argument from
   * eachWithIndex is not read.
   */
  public static class IdentifierJoiner extends Procedure2 {
    private final String[] ids;

    static {
      Bootstrap.init();
    }

    public IdentifierJoiner(final String[] ids) {
      this.ids = ids;
    }

    @Override
    public final void invoke(final Object arg, final Object index) {
      APDRiskField rf = (APDRiskField) arg;
      String id = rf == null ? null : APDDataFieldEnhancement.getDisplayValue(rf);
      if (id.length() > 0) {
        // The first non-empty value is stored without a leading space, and each later one is
        // appended after one space. For example, "" becomes "Car", then "Car Red".
        ids[0] = ids[0].length() > 0 ? ids[0].concat(" " + id) : id;
      }
    }
  }

  /**
   * Keeps the risk clauses that are APDRiskCoverage instances and maps each to its library
   * APDCoverage. It then drops coverages whose category is itemised or hidden, so the result holds
   * the library coverages shown as ordinary selections.
   */
  public static APDCoverage[] getSelectedCoverageLibraryClauses(APDRiskCoverable riskCoverable) {
    APDRiskCoverage[] riskCoverages = (APDRiskCoverage[]) CoreArrayEnhancement.whereTypeIs(
        riskCoverable == null ? null : riskCoverable.getRiskClauses(),
        new LazyTypeResolver(APDRiskCoverableEnhancement::riskClauseType),
        new LazyTypeResolver(APDRiskCoverableEnhancement::riskCoverageType),
        TypeSystem.getByFullName("entity.APDRiskCoverage", "_default_"));
    APDCoverage[] coverages;
    if (riskCoverages == null) {
      // With no risk coverages the mapping starts from an empty array rather than null.
      coverages = new APDCoverage[0];
    } else {
      coverages = new APDCoverage[riskCoverages.length];
      // The mapping keeps index alignment with riskCoverages, so position i in coverages always
      // comes from position i in the filtered risk clauses.
      for (int i = 0; i < riskCoverages.length; i++) {
        APDRiskCoverage riskClause = riskCoverages[i];
        coverages[i] = riskClause == null ? null : riskClause.getCoverage();
      }
    }
    // Filtering happens on the library coverages, not on the risk coverages, because the itemised
    // and hidden flags live on the coverage's clause category.
    return (APDCoverage[]) CoreArrayEnhancement.where(coverages,
        new LazyTypeResolver(APDRiskCoverableEnhancement::coverageType),
        new APDRiskCoverableEnhancement.VisibleCoverageFilter());
  }

  private static IType clauseType() {
    return TypeSystem.getByFullName("entity.APDClause", "_default_");
  }

  /**
   * Checks two flags on the coverage's clause category, and a null category or a null flag counts
   * as false. A coverage whose category is itemised is rejected outright; otherwise it is kept
   * unless the category is hidden.
   */
  public static class VisibleCoverageFilter extends Function1 {
    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(final Object arg) {
      APDCoverage c = (APDCoverage) arg;
      APDClauseCategory category = c == null ? null : c.getClauseCategory();
      Boolean itemised = category == null ? null : category.isItemised();
      if (itemised == null ? false : itemised.booleanValue()) {
        return false;
      }
      APDClauseCategory category1 = c == null ? null : c.getClauseCategory();
      Boolean hidden = category1 == null ? null : category1.isHidden();
      return !(hidden == null ? false : hidden.booleanValue());
    }
  }

  /**
   * Maps every risk clause to its library clause through APDRiskClauseEnhancement.getClause.
   * VisibleClauseFilter then leaves only conditions and exclusions whose category is not hidden,
   * so coverages never appear here.
   */
  public static APDClause[] getSelectedExclusionConditionLibraryClauses(APDRiskCoverable riskCoverable) {
    APDRiskClause[] riskClauses = riskCoverable == null ? null : riskCoverable.getRiskClauses();
    APDClause[] clauses;
    if (riskClauses == null) {
      clauses = new APDClause[0];
    } else {
      // The mapped array has one slot per risk clause, including any null entries, before
      // filtering.
      clauses = new APDClause[riskClauses.length];
      for (int i = 0; i < riskClauses.length; i++) {
        APDRiskClause riskClause = riskClauses[i];
        clauses[i] = riskClause == null ? null : APDRiskClauseEnhancement.getClause(riskClause);
      }
    }
    return (APDClause[]) CoreArrayEnhancement.where(clauses,
        new LazyTypeResolver(APDRiskCoverableEnhancement::clauseType),
        new APDRiskCoverableEnhancement.VisibleClauseFilter());
  }

  private static IType riskClauseType2() {
    return TypeSystem.getByFullName("entity.APDRiskClause", "_default_");
  }

  private static IType riskCoverageType2() {
    return TypeSystem.getByFullName("entity.APDRiskCoverage", "_default_");
  }

  /**
   * Accepts only APDCondition or APDExclusion instances. Because instanceof is false for null,
   * null clauses are always rejected, and so are coverages.
   */
  public static class VisibleClauseFilter extends Function1 {
    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(final Object arg) {
      APDClause c = (APDClause) arg;
      if (c instanceof APDCondition || c instanceof APDExclusion) {
        APDClauseCategory category = c == null ? null : c.getClauseCategory();
        Boolean hidden = category == null ? null : category.isHidden();
        // A missing category or a null hidden flag counts as visible.
        return !(hidden == null ? false : hidden.booleanValue());
      }
      return false;
    }
  }

  /**
   * Returns only the APDRiskCoverage instances among this coverable's risk clauses, in their
   * original order. whereTypeIs takes the source element type, the target element type and the
   * target type used for the cast.
   */
  public static APDRiskCoverage[] getRiskCoverages(APDRiskCoverable riskCoverable) {
    return (APDRiskCoverage[]) CoreArrayEnhancement.whereTypeIs(
        riskCoverable == null ? null : riskCoverable.getRiskClauses(),
        new LazyTypeResolver(APDRiskCoverableEnhancement::riskClauseType2),
        new LazyTypeResolver(APDRiskCoverableEnhancement::riskCoverageType2),
        TypeSystem.getByFullName("entity.APDRiskCoverage", "_default_"));
  }

  private static IType riskClauseType3() {
    return TypeSystem.getByFullName("entity.APDRiskClause", "_default_");
  }

  private static IType riskConditionType() {
    return TypeSystem.getByFullName("entity.APDRiskCondition", "_default_");
  }

  /**
   * Same type narrowing as getRiskCoverages, but it keeps APDRiskCondition instances.
   */
  public static APDRiskCondition[] getRiskConditions(APDRiskCoverable riskCoverable) {
    return (APDRiskCondition[]) CoreArrayEnhancement.whereTypeIs(
        riskCoverable == null ? null : riskCoverable.getRiskClauses(),
        new LazyTypeResolver(APDRiskCoverableEnhancement::riskClauseType3),
        new LazyTypeResolver(APDRiskCoverableEnhancement::riskConditionType),
        TypeSystem.getByFullName("entity.APDRiskCondition", "_default_"));
  }

  private static IType riskClauseType4() {
    return TypeSystem.getByFullName("entity.APDRiskClause", "_default_");
  }

  private static IType riskExclusionType() {
    return TypeSystem.getByFullName("entity.APDRiskExclusion", "_default_");
  }

  /**
   * Same type narrowing as getRiskCoverages, but it keeps APDRiskExclusion instances.
   */
  public static APDRiskExclusion[] getRiskExclusions(APDRiskCoverable riskCoverable) {
    return (APDRiskExclusion[]) CoreArrayEnhancement.whereTypeIs(
        riskCoverable == null ? null : riskCoverable.getRiskClauses(),
        new LazyTypeResolver(APDRiskCoverableEnhancement::riskClauseType4),
        new LazyTypeResolver(APDRiskCoverableEnhancement::riskExclusionType),
        TypeSystem.getByFullName("entity.APDRiskExclusion", "_default_"));
  }

  private static IType riskClauseType5() {
    return TypeSystem.getByFullName("entity.APDRiskClause", "_default_");
  }

  private static IType riskCoverageType3() {
    return TypeSystem.getByFullName("entity.APDRiskCoverage", "_default_");
  }

  private static IType covPricingType() {
    return TypeSystem.getByFullName("entity.APDRiskCovPricing", "_default_");
  }

  private static IType covPricingType2() {
    return TypeSystem.getByFullName("entity.APDRiskCovPricing", "_default_");
  }

  private static IType riskCoverableType3() {
    return TypeSystem.getByFullName("entity.APDRiskCoverable", "_default_");
  }

  /**
   * Answers whether any risk coverage in this subtree has a cost pricing. It first loads the
   * CostPricing arrays of all this node's risk coverages in one bulk call and counts them. Only if
   * that count is zero does it ask each child recursively. For example, a root with no pricings
   * whose child B has one coverage pricing returns true through B.
   */
  public static Boolean isHasPricing(APDRiskCoverable riskCoverable) {
    LazyTypeResolver pricingResolver = new LazyTypeResolver(APDRiskCoverableEnhancement::covPricingType);
    APDRiskCoverage[] riskCoverages = (APDRiskCoverage[]) CoreArrayEnhancement.whereTypeIs(
        riskCoverable == null ? null : riskCoverable.getRiskClauses(),
        new LazyTypeResolver(APDRiskCoverableEnhancement::riskClauseType5),
        new LazyTypeResolver(APDRiskCoverableEnhancement::riskCoverageType3),
        TypeSystem.getByFullName("entity.APDRiskCoverage", "_default_"));
    // APDContentBridge.loadArrays reads the CostPricing property of every coverage in the list and
    // returns the pricings in a single list, so one count covers all of this node's coverages.
    List pricings = APDContentBridge.loadArrays(pricingResolver, CoreArrayEnhancement.toList(riskCoverages),
        new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDRiskCoverage", "_default_"),
            "CostPricing"));
    int pricingCount = pricings == null ? 0
        : CoreIterableEnhancement.getCount(pricings, new LazyTypeResolver(APDRiskCoverableEnhancement::covPricingType2));
    // Returns early, so the children are not scanned when this node already has a pricing.
    if (pricingCount > 0) {
      return true;
    }
    // PricingPresenceFilter calls isHasPricing on each child, which makes the check recursive over
    // the whole subtree.
    Boolean childHasPricing = CoreArrayEnhancement.hasMatch(
        riskCoverable == null ? null : getChildRiskCoverables(riskCoverable),
        new LazyTypeResolver(APDRiskCoverableEnhancement::riskCoverableType3),
        new APDRiskCoverableEnhancement.PricingPresenceFilter());
    // A null answer from hasMatch is read as false.
    return childHasPricing == null ? false : childHasPricing.booleanValue();
  }

  private static IType riskCoverageType4() {
    return TypeSystem.getByFullName("entity.APDRiskCoverage", "_default_");
  }

  /**
   * Returns the library coverages of this coverable's risk coverages whose clause category equals
   * the given category, in risk-clause order. A null category matches coverages that have no
   * category, because the filter's reference test treats two nulls as equal.
   */
  public static APDCoverage[] getRiskItemisedCoverages(APDRiskCoverable riskCoverable, APDClauseCategory category) {
    // One-element holder so CategoryMatchFilter can read the category given to this method.
    APDClauseCategory[] categoryHolder = new APDClauseCategory[]{ category };
    APDRiskCoverage[] riskCoverages = (APDRiskCoverage[]) CoreArrayEnhancement.where(
        riskCoverable == null ? null : getRiskCoverages(riskCoverable),
        new LazyTypeResolver(APDRiskCoverableEnhancement::riskCoverageType4),
        new APDRiskCoverableEnhancement.CategoryMatchFilter(categoryHolder));
    APDCoverage[] coverages;
    if (riskCoverages == null) {
      coverages = new APDCoverage[0];
    } else {
      // One slot per matching risk coverage; a risk coverage without a coverage leaves a null
      // slot.
      coverages = new APDCoverage[riskCoverages.length];
      for (int i = 0; i < riskCoverages.length; i++) {
        APDRiskCoverage covs = riskCoverages[i];
        coverages[i] = covs == null ? null : covs.getCoverage();
      }
    }
    return coverages;
  }

  /**
   * Predicate that recurses into isHasPricing for a child coverable.
   */
  public static class PricingPresenceFilter extends Function1 {
    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(final Object arg) {
      APDRiskCoverable r = (APDRiskCoverable) arg;
      return r == null ? null : APDRiskCoverableEnhancement.isHasPricing(r);
    }
  }

  /**
   * Predicate for getRiskItemisedCoverages. It compares the category of an element's coverage with
   * the category in the first slot of the captured array.
   */
  public static class CategoryMatchFilter extends Function1 {
    private final APDClauseCategory[] categories;

    static {
      Bootstrap.init();
    }

    public CategoryMatchFilter(final APDClauseCategory[] categories) {
      this.categories = categories;
    }

    @Override
    public final Object invoke(final Object arg) {
      APDRiskCoverage c = (APDRiskCoverage) arg;
      APDCoverage coverage = c == null ? null : c.getCoverage();
      APDClauseCategory category = coverage == null ? null : coverage.getClauseCategory();
      APDClauseCategory expected = categories[0];
      // Reference equality first, so a missing category on both sides matches; equals is used only
      // when both are non-null.
      return category == expected || category != null && expected != null && category.equals(expected);
    }
  }

  /**
   * Builds the child from its model coverable, passing this node as the parent. It then gives the
   * child its own new auto-number sequence and numbers the child within this node's sequence. This
   * node must already have a sequence, set by initializeChildRiskObjectSequenceNumber or
   * cloneChildRiskObjectSequenceNumber.
   */
  public static APDRiskCoverable createAndAddChildRiskCoverable(APDRiskCoverable riskCoverable, APDCoverable cbl) {
    APDRiskCoverable childRiskCov = APDCoverableEnhancement.buildRiskCoverable(cbl, riskCoverable);
    // The child's sequence is created in this parent's bundle, so a null parent gives it a null
    // bundle.
    Bundle bundle = riskCoverable == null ? null : riskCoverable.getBundle();
    initializeChildRiskObjectSequenceNumber(childRiskCov, bundle);
    // Numbering runs after the child is built, because it counts siblings through
    // getCurrentAndFutureChildRiskObjects, which finds children by parent. Nothing is numbered
    // unless the child's model coverable is auto-numbered.
    numberChildRiskObjectSequenceNumber(riskCoverable, childRiskCov);
    return childRiskCov;
  }

  /**
   * Removes a child risk coverable. When the child's model coverable is auto-numbered, it then
   * renumbers the siblings that remain in this parent's sequence.
   */
  public static void removeChildRiskCoverable(APDRiskCoverable riskCoverable, APDRiskCoverable child) {
    APDCoverable coverable = child == null ? null : child.getCoverable();
    // The auto-number flag is read from the child's model coverable before the child is removed.
    boolean shouldRenumber = coverable == null ? false : APDCoverableEnhancement.isAutoNumber(coverable);
    child.remove();
    if (shouldRenumber) {
      renumberChildRiskObjectSequenceNumber(riskCoverable);
    }
  }

  private static IType riskClauseType6() {
    return TypeSystem.getByFullName("entity.APDRiskClause", "_default_");
  }

  private static IType riskClauseType7() {
    return TypeSystem.getByFullName("entity.APDRiskClause", "_default_");
  }

  /**
   * Finds the first risk clause on this coverable whose library clause equals the given clause,
   * comparing through APDRiskClauseEnhancement.getClause.
   */
  public static APDRiskClause getRiskClause(APDRiskCoverable riskCoverable, APDClause clause) {
    // Holder for the clause, read by ClauseMatchFilter.
    APDClause[] clauseHolder = new APDClause[]{ clause };
    APDRiskClause[] riskClauses = (APDRiskClause[]) CoreArrayEnhancement.where(
        riskCoverable == null ? null : riskCoverable.getRiskClauses(),
        new LazyTypeResolver(APDRiskCoverableEnhancement::riskClauseType6),
        new APDRiskCoverableEnhancement.ClauseMatchFilter(clauseHolder));
    return riskClauses == null ? null
        : (APDRiskClause) CoreArrayEnhancement.first(riskClauses,
            new LazyTypeResolver(APDRiskCoverableEnhancement::riskClauseType7));
  }

  private static IType riskExposureType2() {
    return TypeSystem.getByFullName("entity.APDRiskExposure", "_default_");
  }

  /**
   * Predicate shared by getRiskClause and hasClause. It matches a risk clause whose library clause
   * equals the one in the first slot of the captured array.
   */
  public static class ClauseMatchFilter extends Function1 {
    private final APDClause[] clauses;

    static {
      Bootstrap.init();
    }

    public ClauseMatchFilter(final APDClause[] clauses) {
      this.clauses = clauses;
    }

    @Override
    public final Object invoke(final Object arg) {
      APDRiskClause rc = (APDRiskClause) arg;
      APDClause clause = rc == null ? null : APDRiskClauseEnhancement.getClause(rc);
      APDClause expected = clauses[0];
      return clause == expected || clause != null && expected != null && clause.equals(expected);
    }
  }

  /**
   * Uses the windowed version list, so exposures are seen across the whole period rather than only
   * in the current slice. For each exposure's version list it keeps the first entry of
   * getAllVersions, giving one element per exposure however many versions it has.
   */
  public static APDRiskExposure[] getRiskExposuresWM(APDRiskCoverable riskCoverable) {
    APDRiskCoverableVersionList versionList = riskCoverable == null ? null : riskCoverable.getVersionList();
    List exposures = versionList == null ? null : versionList.getRiskExposures();
    List firstVersions = CoreIterableEnhancement.map(exposures,
        new APDRiskCoverableEnhancement.FirstExposureVersionMapper());
    return (APDRiskExposure[]) CoreIterableEnhancement.toTypedArray(firstVersions,
        new LazyTypeResolver(APDRiskCoverableEnhancement::riskExposureType2));
  }

  private static IType riskClauseType8() {
    return TypeSystem.getByFullName("entity.APDRiskClause", "_default_");
  }

  private static IType riskCoverageType5() {
    return TypeSystem.getByFullName("entity.APDRiskCoverage", "_default_");
  }

  private static IType riskClauseType9() {
    return TypeSystem.getByFullName("entity.APDRiskClause", "_default_");
  }

  private static IType riskConditionType2() {
    return TypeSystem.getByFullName("entity.APDRiskCondition", "_default_");
  }

  private static IType riskClauseType10() {
    return TypeSystem.getByFullName("entity.APDRiskClause", "_default_");
  }

  private static IType riskExclusionType2() {
    return TypeSystem.getByFullName("entity.APDRiskExclusion", "_default_");
  }

  /**
   * Adds or removes the risk clause for a library clause, choosing the kind by comparing the
   * clause's runtime type with APDCoverage, APDCondition and APDExclusion. A null clause resolves
   * to the void type and matches none of them, so nothing happens. A null exists flag is treated
   * as false, which selects the removal branch.
   */
  public static void setClauseExists(APDRiskCoverable riskCoverable, APDClause clause, Boolean exists) {
    APDClause[] pattern = new APDClause[]{ clause };
    // The exact runtime type is compared for equality, not tested with instanceof, so only those
    // three types are acted on.
    IType type = pattern[0] == null ? TypeSystem.get(void.class) : GosuRuntimeMethods.typeof(pattern[0]);
    if (exists == null ? false : exists.booleanValue()) {
      if (BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDCoverage", "_default_"))) {
        // The new risk coverage is created in the coverable's branch and attached through
        // addToRiskClauses before its currency, pattern, terms and pricing are set.
        APDRiskCoverage riskCov = new APDRiskCoverage(riskCoverable == null ? null : riskCoverable.getBranch());
        riskCoverable.addToRiskClauses(riskCov);
        PolicyPeriod branch = riskCoverable == null ? null : riskCoverable.getBranch();
        // Currency comes from the branch's preferred coverage currency; without a branch it is
        // left null.
        riskCov.setCurrency(branch == null ? null : branch.getPreferredCoverageCurrency());
        riskCov.setCoverage((APDCoverage) pattern[0]);
        // Terms and pricing are added only after the coverage pattern is set; the condition branch
        // below adds terms but no pricing.
        APDRiskClauseEnhancement.addTerms(riskCov);
        APDRiskClauseEnhancement.addPricing(riskCov);
      } else if (BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDCondition", "_default_"))) {
        APDRiskCondition riskCond = new APDRiskCondition(riskCoverable == null ? null : riskCoverable.getBranch());
        riskCoverable.addToRiskClauses(riskCond);
        PolicyPeriod branch = riskCoverable == null ? null : riskCoverable.getBranch();
        riskCond.setCurrency(branch == null ? null : branch.getPreferredCoverageCurrency());
        riskCond.setCondition((APDCondition) pattern[0]);
        APDRiskClauseEnhancement.addTerms(riskCond);
      } else if (BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDExclusion", "_default_"))) {
        APDRiskExclusion riskExcl = new APDRiskExclusion(riskCoverable == null ? null : riskCoverable.getBranch());
        riskCoverable.addToRiskClauses(riskExcl);
        PolicyPeriod branch = riskCoverable == null ? null : riskCoverable.getBranch();
        riskExcl.setCurrency(branch == null ? null : branch.getPreferredCoverageCurrency());
        riskExcl.setExclusion((APDExclusion) pattern[0]);
        APDRiskClauseEnhancement.addTerms(riskExcl);
        // Exclusions get both terms and pricing, like coverages.
        APDRiskClauseEnhancement.addPricing(riskExcl);
      }
    } else {
      if (BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDCoverage", "_default_"))) {
        // Removal narrows the risk clauses to the matching risk type before searching for the one
        // that points at this library clause.
        APDRiskCoverage[] coverages = (APDRiskCoverage[]) CoreArrayEnhancement.whereTypeIs(
            riskCoverable == null ? null : riskCoverable.getRiskClauses(),
            new LazyTypeResolver(APDRiskCoverableEnhancement::riskClauseType8),
            new LazyTypeResolver(APDRiskCoverableEnhancement::riskCoverageType5),
            TypeSystem.getByFullName("entity.APDRiskCoverage", "_default_"));
        // firstWhere takes only the first match, so at most one risk coverage is removed per call
        // even if several refer to the same coverage.
        APDRiskCoverage cov = (APDRiskCoverage) CoreArrayEnhancement.firstWhere(coverages,
            new APDRiskCoverableEnhancement.CoverageMatchFilter(pattern));
        riskCoverable.removeFromRiskClauses(cov);
      } else if (BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDCondition", "_default_"))) {
        APDRiskCondition[] conditions = (APDRiskCondition[]) CoreArrayEnhancement.whereTypeIs(
            riskCoverable == null ? null : riskCoverable.getRiskClauses(),
            new LazyTypeResolver(APDRiskCoverableEnhancement::riskClauseType9),
            new LazyTypeResolver(APDRiskCoverableEnhancement::riskConditionType2),
            TypeSystem.getByFullName("entity.APDRiskCondition", "_default_"));
        // Same single-match removal for conditions, using ConditionMatchFilter.
        APDRiskCondition cov = (APDRiskCondition) CoreArrayEnhancement.firstWhere(conditions,
            new APDRiskCoverableEnhancement.ConditionMatchFilter(pattern));
        riskCoverable.removeFromRiskClauses(cov);
      } else if (BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDExclusion", "_default_"))) {
        APDRiskExclusion[] exclusions = (APDRiskExclusion[]) CoreArrayEnhancement.whereTypeIs(
            riskCoverable == null ? null : riskCoverable.getRiskClauses(),
            new LazyTypeResolver(APDRiskCoverableEnhancement::riskClauseType10),
            new LazyTypeResolver(APDRiskCoverableEnhancement::riskExclusionType2),
            TypeSystem.getByFullName("entity.APDRiskExclusion", "_default_"));
        // Same single-match removal for exclusions, using ExclusionMatchFilter.
        APDRiskExclusion cov = (APDRiskExclusion) CoreArrayEnhancement.firstWhere(exclusions,
            new APDRiskCoverableEnhancement.ExclusionMatchFilter(pattern));
        riskCoverable.removeFromRiskClauses(cov);
      }
    }
  }

  /**
   * Maps an exposure version list to the first entry of its getAllVersions list;
   * getRiskExposuresWM uses it.
   */
  public static class FirstExposureVersionMapper extends Function1 {
    static {
      Bootstrap.init();
    }

    private IType riskExposureType() {
      return TypeSystem.getByFullName("entity.APDRiskExposure", "_default_");
    }

    @Override
    public final Object invoke(final Object arg) {
      APDRiskExposureVersionList g = (APDRiskExposureVersionList) arg;
      List allVersions = g == null ? null : g.getAllVersions();
      return (APDRiskExposure) CoreIterableEnhancement.first(allVersions, new LazyTypeResolver(this::riskExposureType));
    }
  }

  /**
   * Matches a risk coverage whose coverage equals pattern[0]. The cast to APDCoverage holds
   * because setClauseExists builds this filter only after confirming the clause's type is
   * APDCoverage.
   */
  public static class CoverageMatchFilter extends Function1 {
    private final APDClause[] pattern;

    static {
      Bootstrap.init();
    }

    public CoverageMatchFilter(final APDClause[] pattern) {
      this.pattern = pattern;
    }

    @Override
    public final Object invoke(final Object arg) {
      APDRiskCoverage rc = (APDRiskCoverage) arg;
      APDCoverage coverage = rc == null ? null : rc.getCoverage();
      APDCoverage expected = (APDCoverage) pattern[0];
      return coverage == expected || coverage != null && expected != null && coverage.equals(expected);
    }
  }

  /**
   * Condition counterpart of CoverageMatchFilter. The cast holds because setClauseExists builds it
   * only after confirming the type is APDCondition.
   */
  public static class ConditionMatchFilter extends Function1 {
    private final APDClause[] pattern;

    static {
      Bootstrap.init();
    }

    public ConditionMatchFilter(final APDClause[] pattern) {
      this.pattern = pattern;
    }

    @Override
    public final Object invoke(final Object arg) {
      APDRiskCondition rc = (APDRiskCondition) arg;
      APDCondition condition = rc == null ? null : rc.getCondition();
      APDCondition expected = (APDCondition) pattern[0];
      return condition == expected || condition != null && expected != null && condition.equals(expected);
    }
  }

  /**
   * Exclusion counterpart of CoverageMatchFilter. The cast holds because setClauseExists builds it
   * only after confirming the type is APDExclusion.
   */
  public static class ExclusionMatchFilter extends Function1 {
    private final APDClause[] pattern;

    static {
      Bootstrap.init();
    }

    public ExclusionMatchFilter(final APDClause[] pattern) {
      this.pattern = pattern;
    }

    @Override
    public final Object invoke(final Object arg) {
      APDRiskExclusion rc = (APDRiskExclusion) arg;
      APDExclusion exclusion = rc == null ? null : rc.getExclusion();
      APDExclusion expected = (APDExclusion) pattern[0];
      return exclusion == expected || exclusion != null && expected != null && exclusion.equals(expected);
    }
  }

  /**
   * Creates a new model APDField together with the risk field that uses it as its attribute, and
   * adds the risk field to this coverable. The model field gets a public ID allocated from the
   * product line and the next sequence number, and is added to the model coverable. For example, a
   * coverable with 3 fields gives the new field sequence 4, and one with none gives 1.
   */
  public static APDRiskField createAndAddField(APDRiskCoverable riskCoverable) {
    APDRiskField riskField = new APDRiskField(riskCoverable == null ? null : riskCoverable.getBranch());
    APDField field = new APDField();
    APDCoverable coverable = riskCoverable == null ? null : riskCoverable.getCoverable();
    APDProductLine productLine = coverable == null ? null : APDCoverableEnhancement.getProductLine(coverable);
    // The public ID is allocated from the model coverable's product line, which
    // APDCoverableEnhancement.getProductLine supplies.
    field.setPublicID(APDProductLineEnhancement.allocatePublicID(productLine));
    riskField.setAttribute(field);
    riskCoverable.addToRiskFields(riskField);
    // the coverable may not be in a bundle yet; add it to the risk coverable's bundle if so
    APDCoverable currentCoverable = riskCoverable == null ? null : riskCoverable.getCoverable();
    APDCoverable cbl;
    if ((currentCoverable == null ? null : currentCoverable.getBundle()) == null) {
      Bundle bundle = riskCoverable == null ? null : riskCoverable.getBundle();
      // The value returned by bundle.add is the coverable used from here on, so later changes go
      // to the bundle's copy.
      cbl = (APDCoverable) bundle.add(riskCoverable == null ? null : riskCoverable.getCoverable());
    } else {
      cbl = riskCoverable == null ? null : riskCoverable.getCoverable();
    }
    APDField[] fields = cbl == null ? null : cbl.getFields();
    int fieldCount = fields == null ? 0 : CoreArrayEnhancement.getCount(fields);
    int nextSeq;
    // Both branches yield the current field count plus one; an empty or null field array gives 1.
    if (fieldCount == 0) {
      nextSeq = 1;
    } else {
      APDField[] currentFields = cbl == null ? null : cbl.getFields();
      nextSeq = (currentFields == null ? 0 : CoreArrayEnhancement.getCount(currentFields)) + 1;
    }
    // The sequence is set before the field is added to the coverable, so the count above does not
    // yet include the new field.
    field.setSequence(nextSeq);
    cbl.addToFields(field);
    return riskField;
  }

  /**
   * Removes the model field from the model coverable through APDCoverableEnhancement.removeField,
   * then detaches the risk field from this coverable. The attribute is read from the risk field
   * first.
   */
  public static void removeField(APDRiskCoverable riskCoverable, APDRiskField riskField) {
    APDCoverable coverable = riskCoverable == null ? null : riskCoverable.getCoverable();
    APDField field = (APDField) (riskField == null ? null : riskField.getAttribute());
    APDCoverableEnhancement.removeField(coverable, field);
    riskCoverable.removeFromRiskFields(riskField);
  }

  /**
   * Adds a cost pricing. It puts the model coverable into the risk coverable's bundle if it is not
   * already in one, creates a new cost definition on it, and links that definition to a new risk
   * pricing added to this coverable's CostPricing.
   */
  public static APDRiskPricing createAndAddPricing(APDRiskCoverable riskCoverable) {
    APDRiskPricing rp = new APDRiskPricing(riskCoverable == null ? null : riskCoverable.getBranch());
    APDCoverable currentCoverable = riskCoverable == null ? null : riskCoverable.getCoverable();
    APDCoverable cbl;
    if ((currentCoverable == null ? null : currentCoverable.getBundle()) == null) {
      Bundle bundle = riskCoverable == null ? null : riskCoverable.getBundle();
      cbl = (APDCoverable) bundle.add(riskCoverable == null ? null : riskCoverable.getCoverable());
    } else {
      cbl = riskCoverable == null ? null : riskCoverable.getCoverable();
    }
    // The cost definition is created on the bundled copy of the coverable, because bundle.add
    // returned the copy to edit.
    APDRiskCostDefinition def = APDCoverableEnhancement.createAndAddCostDefinition(cbl);
    rp.setCostDefinition(def);
    riskCoverable.addToCostPricing(rp);
    return rp;
  }

  /**
   * Mirror of createAndAddPricing: the model coverable gets the same bundle step, its cost
   * definition is removed, and the pricing is then detached from this coverable.
   */
  public static void removePricing(APDRiskCoverable riskCoverable, APDRiskPricing rPricing) {
    APDCoverable currentCoverable = riskCoverable == null ? null : riskCoverable.getCoverable();
    APDCoverable cbl;
    if ((currentCoverable == null ? null : currentCoverable.getBundle()) == null) {
      Bundle bundle = riskCoverable == null ? null : riskCoverable.getBundle();
      cbl = (APDCoverable) bundle.add(riskCoverable == null ? null : riskCoverable.getCoverable());
    } else {
      cbl = riskCoverable == null ? null : riskCoverable.getCoverable();
    }
    // The definition is read from the pricing before the pricing is removed.
    APDRiskCostDefinition definition = (APDRiskCostDefinition) (rPricing == null ? null
        : rPricing.getCostDefinition());
    APDCoverableEnhancement.removeCostDefinition(cbl, definition);
    riskCoverable.removeFromCostPricing(rPricing);
  }

  /**
   * Removes each field from the exposure first, then detaches the exposure from this coverable.
   * The exposure goes into a one-element holder so ExposureFieldRemover can reach it.
   */
  public static void removeExposure(APDRiskCoverable riskCoverable, APDRiskExposure exposure) {
    APDRiskExposure[] exp = new APDRiskExposure[]{ exposure };
    CoreArrayEnhancement.each(exp[0] == null ? null : exp[0].getFields(),
        new APDRiskCoverableEnhancement.ExposureFieldRemover(exp));
    riskCoverable.removeFromRiskExposures(exp[0]);
  }

  /**
   * Removes each field it is given from the exposure held in the first slot of the shared array.
   */
  public static class ExposureFieldRemover extends Procedure1 {
    private final APDRiskExposure[] exposures;

    static {
      Bootstrap.init();
    }

    public ExposureFieldRemover(final APDRiskExposure[] exposures) {
      this.exposures = exposures;
    }

    @Override
    public final void invoke(final Object arg) {
      APDRiskExposureField field = (APDRiskExposureField) arg;
      exposures[0].removeFromFields(field);
    }
  }

  /**
   * Effective-dated removal. It removes each exposure field's slice at that field's own effective
   * date, then the exposure's slice at its effective date, and never calls
   * removeFromRiskExposures.
   */
  public static void removeExposureWM(APDRiskCoverable riskCoverable, APDRiskExposure exp) {
    CoreArrayEnhancement.each(exp == null ? null : exp.getFields(),
        new APDRiskCoverableEnhancement.ExposureFieldSliceRemover());
    exp.getSliceUntyped(exp == null ? null : exp.getEffectiveDate()).remove();
  }

  /**
   * Element type for the hasMatch over cost pricings in reSyncAgainstModel.
   */
  private static IType riskPricingType() {
    return TypeSystem.getByFullName("entity.APDRiskPricing", "_default_");
  }

  /**
   * Removes the slice of an exposure field at that field's own effective date.
   */
  public static class ExposureFieldSliceRemover extends Procedure1 {
    static {
      Bootstrap.init();
    }

    @Override
    public final void invoke(final Object arg) {
      APDRiskExposureField f = (APDRiskExposureField) arg;
      f.getSliceUntyped(f == null ? null : f.getEffectiveDate()).remove();
    }
  }

  /**
   * Brings this risk object in line with its model coverable. If the model coverable is retired,
   * this node is removed from its parent, which renumbers the parent's children when the coverable
   * is auto-numbered. Otherwise it fills in missing risk fields, drops fields with retired
   * attributes, re-syncs exposures and clauses, re-applies clause availability, and adds pricings
   * for cost definitions that have none. In both cases it then recurses into the children.
   */
  public static void reSyncAgainstModel(APDRiskCoverable riskCoverable) {
    APDCoverable coverable = riskCoverable == null ? null : riskCoverable.getCoverable();
    Boolean retired = coverable == null ? null : coverable.isRetired();
    if (retired == null ? false : retired.booleanValue()) {
      removeChildRiskCoverable(riskCoverable.getParent(), riskCoverable);
    } else {
      APDCoverable modelCoverable = riskCoverable == null ? null : riskCoverable.getCoverable();
      // FieldSyncer builds a risk field only for model fields not already used as an attribute, so
      // repeated re-syncs add no duplicates.
      CoreArrayEnhancement.each(modelCoverable == null ? null : modelCoverable.getFields(),
          new APDRiskCoverableEnhancement.FieldSyncer(riskCoverable));
      CoreArrayEnhancement.each(riskCoverable == null ? null : riskCoverable.getRiskFields(),
          new APDRiskCoverableEnhancement.RetiredFieldRemover());
      CoreArrayEnhancement.each(riskCoverable == null ? null : riskCoverable.getRiskExposures(),
          new APDRiskCoverableEnhancement.ExposureResyncer());
      CoreArrayEnhancement.each(riskCoverable == null ? null : riskCoverable.getRiskClauses(),
          new APDRiskCoverableEnhancement.ClauseResyncer());
      // Availability runs after fields and clauses are synced, because it reads rule candidates
      // from this node's risk fields and risk clauses and so sees the entries just added.
      syncClauseAvailabilities(riskCoverable);
      {
        APDCoverable costCoverable = riskCoverable == null ? null : riskCoverable.getCoverable();
        APDRiskCostDefinition[] costDefinitions = costCoverable == null ? null : costCoverable.getCostDefinitions();
        if (costDefinitions != null) {
          for (APDRiskCostDefinition costDefinition : costDefinitions) {
            // One-element holder so CostDefinitionMatchFilter can compare against this loop's
            // definition.
            APDRiskCostDefinition[] costDef = new APDRiskCostDefinition[]{ costDefinition };
            Boolean hasPricing = CoreArrayEnhancement.hasMatch(
                riskCoverable == null ? null : riskCoverable.getCostPricing(),
                new LazyTypeResolver(APDRiskCoverableEnhancement::riskPricingType),
                new APDRiskCoverableEnhancement.CostDefinitionMatchFilter(costDef));
            // A pricing is created only when no existing pricing refers to this definition, so
            // each cost definition ends up with at least one pricing.
            if (!(hasPricing == null ? false : hasPricing.booleanValue())) {
              APDRiskPricing cp = new APDRiskPricing(riskCoverable == null ? null : riskCoverable.getBranch());
              cp.setCostDefinition(costDef[0]);
              riskCoverable.addToCostPricing(cp);
            }
            // Retired pricings are dropped inside this loop, so the sweep happens only when the
            // model coverable has at least one cost definition.
            CoreArrayEnhancement.each(riskCoverable == null ? null : riskCoverable.getCostPricing(),
                new APDRiskCoverableEnhancement.RetiredPricingRemover());
          }
        }
      }
    }
    // Runs whether or not this node was just removed; children are still found by their parent
    // link through the manual-line scan.
    CoreArrayEnhancement.each(riskCoverable == null ? null : getChildRiskCoverables(riskCoverable),
        new APDRiskCoverableEnhancement.ChildCoverableResyncer());
  }

  /**
   * For each model field, checks whether any risk field on the captured coverable already has it
   * as its attribute, and builds a risk field through APDFieldEnhancement.buildField only when
   * none does.
   */
  public static class FieldSyncer extends Procedure1 {
    private final APDRiskCoverable riskCoverable;

    static {
      Bootstrap.init();
    }

    public FieldSyncer(final APDRiskCoverable riskCoverable) {
      this.riskCoverable = riskCoverable;
    }

    private IType riskFieldType() {
      return TypeSystem.getByFullName("entity.APDRiskField", "_default_");
    }

    @Override
    public final void invoke(final Object arg) {
      APDField field = (APDField) arg;
      APDField[] f = new APDField[]{ field };
      Boolean hasRiskField = CoreArrayEnhancement.hasMatch(
          riskCoverable == null ? null : riskCoverable.getRiskFields(),
          new LazyTypeResolver(this::riskFieldType),
          new APDRiskCoverableEnhancement.FieldSyncer.MatchingRiskFieldFilter(f));
      if (!(hasRiskField == null ? false : hasRiskField.booleanValue())) {
        APDFieldEnhancement.buildField(f[0], riskCoverable);
      }
    }

    /**
     * Matches a risk field whose attribute equals the model field held in the first slot of the
     * captured array.
     */
    public static class MatchingRiskFieldFilter extends Function1 {
      private final APDField[] f;

      static {
        Bootstrap.init();
      }

      public MatchingRiskFieldFilter(final APDField[] f) {
        this.f = f;
      }

      @Override
      public final Object invoke(final Object arg) {
        APDRiskField rf = (APDRiskField) arg;
        APDAttribute attribute = rf == null ? null : rf.getAttribute();
        APDField expected = f[0];
        return attribute == expected || attribute != null && expected != null && attribute.equals(expected);
      }
    }
  }

  /**
   * Removes a risk field whose attribute is marked retired; a missing attribute or a null flag
   * leaves the field in place.
   */
  public static class RetiredFieldRemover extends Procedure1 {
    static {
      Bootstrap.init();
    }

    @Override
    public final void invoke(final Object arg) {
      APDRiskField rf = (APDRiskField) arg;
      APDAttribute attribute = rf == null ? null : rf.getAttribute();
      Boolean retired = attribute == null ? null : attribute.isRetired();
      if (retired == null ? false : retired.booleanValue()) {
        rf.remove();
      }
    }
  }

  /**
   * Delegates each exposure to APDRiskExposureEnhancement.reSyncAgainstModel.
   */
  public static class ExposureResyncer extends Procedure1 {
    static {
      Bootstrap.init();
    }

    @Override
    public final void invoke(final Object arg) {
      APDRiskExposure re = (APDRiskExposure) arg;
      APDRiskExposureEnhancement.reSyncAgainstModel(re);
    }
  }

  /**
   * Delegates each risk clause to APDRiskClauseEnhancement.reSyncAgainstModel.
   */
  public static class ClauseResyncer extends Procedure1 {
    static {
      Bootstrap.init();
    }

    @Override
    public final void invoke(final Object arg) {
      APDRiskClause rcov = (APDRiskClause) arg;
      APDRiskClauseEnhancement.reSyncAgainstModel(rcov);
    }
  }

  /**
   * Matches a pricing whose cost definition equals the one in the first slot of the captured
   * array.
   */
  public static class CostDefinitionMatchFilter extends Function1 {
    private final APDRiskCostDefinition[] costDef;

    static {
      Bootstrap.init();
    }

    public CostDefinitionMatchFilter(final APDRiskCostDefinition[] costDef) {
      this.costDef = costDef;
    }

    @Override
    public final Object invoke(final Object arg) {
      APDRiskPricing cp = (APDRiskPricing) arg;
      APDCostDefinition definition = cp == null ? null : cp.getCostDefinition();
      APDRiskCostDefinition expected = costDef[0];
      return definition == expected || definition != null && expected != null && definition.equals(expected);
    }
  }

  /**
   * Removes a pricing whose cost definition is marked retired; a missing definition or a null flag
   * keeps it.
   */
  public static class RetiredPricingRemover extends Procedure1 {
    static {
      Bootstrap.init();
    }

    @Override
    public final void invoke(final Object arg) {
      APDRiskPricing cp = (APDRiskPricing) arg;
      APDCostDefinition definition = cp == null ? null : cp.getCostDefinition();
      Boolean retired = definition == null ? null : definition.isRetired();
      if (retired == null ? false : retired.booleanValue()) {
        cp.remove();
      }
    }
  }

  /**
   * Recursion step of reSyncAgainstModel for one child coverable.
   */
  public static class ChildCoverableResyncer extends Procedure1 {
    static {
      Bootstrap.init();
    }

    @Override
    public final void invoke(final Object arg) {
      APDRiskCoverable cbl = (APDRiskCoverable) arg;
      APDRiskCoverableEnhancement.reSyncAgainstModel(cbl);
    }
  }

  /**
   * Runs syncClauseAvailability for every clause defined on the model coverable, so only clauses
   * in the model are added or removed.
   */
  public static void syncClauseAvailabilities(APDRiskCoverable riskCoverable) {
    APDCoverable coverable = riskCoverable == null ? null : riskCoverable.getCoverable();
    CoreArrayEnhancement.each(coverable == null ? null : coverable.getClauses(),
        new APDRiskCoverableEnhancement.ClauseAvailabilitySyncer(riskCoverable));
  }

  /**
   * Binds the captured coverable to each model clause for syncClauseAvailability.
   */
  public static class ClauseAvailabilitySyncer extends Procedure1 {
    private final APDRiskCoverable riskCoverable;

    static {
      Bootstrap.init();
    }

    public ClauseAvailabilitySyncer(final APDRiskCoverable riskCoverable) {
      this.riskCoverable = riskCoverable;
    }

    @Override
    public final void invoke(final Object arg) {
      APDClause clause = (APDClause) arg;
      APDRiskCoverableEnhancement.syncClauseAvailability(riskCoverable, clause);
    }
  }

  /**
   * Turns the computed availability into an action. A REQUIRED clause that is missing is added, an
   * UNAVAILABLE clause that is present is removed, and anything else, such as OPTIONAL, leaves the
   * coverable unchanged.
   */
  public static void syncClauseAvailability(APDRiskCoverable riskCoverable, APDClause clause) {
    if (APDDataExistenceType.TC_REQUIRED.equals(availability(riskCoverable, clause))) {
      if (!hasClause(riskCoverable, clause)) {
        setClauseExists(riskCoverable, clause, true);
      }
    }
    // Availability is computed again here instead of reusing the first result, so it reflects a
    // clause the first step may have just added.
    if (APDDataExistenceType.TC_UNAVAILABLE.equals(availability(riskCoverable, clause))) {
      if (hasClause(riskCoverable, clause)) {
        setClauseExists(riskCoverable, clause, false);
      }
    }
  }

  /**
   * Decides whether a clause is required, optional or unavailable on this coverable. A clause with
   * a parent clause is unavailable unless the parent clause is already on this coverable.
   * Otherwise the existence rule for the policy line's edition decides: no rule gives OPTIONAL,
   * and a rule gives the existence of its matching element, or the rule's default when no element
   * matches.
   */
  public static APDDataExistenceType availability(APDRiskCoverable riskCoverable, APDClause clause) {
    boolean hasParent = clause == null ? false : APDClauseEnhancement.isHasParent(clause);
    if (hasParent) {
      // hasClause looks only at this coverable's own risk clauses, so a parent clause held by an
      // ancestor does not count.
      if (!hasClause(riskCoverable, clause == null ? null : clause.getParentClause())) {
        return APDDataExistenceType.TC_UNAVAILABLE;
      }
    }
    // The edition comes from the policy line at the top of the parent chain; without one, a null
    // edition is passed to getEditionRule.
    APDRiskPolicyLine policyLine = riskCoverable == null ? null : getRiskPolicyLine(riskCoverable);
    APDProductLineEdition edition = policyLine == null ? null : policyLine.getAPDEdition();
    APDClauseRule rule = APDClauseEnhancement.getEditionRule(clause, edition, APDRuleType.TC_EXISTENCE);
    if (rule != null) {
      // The rule is checked against fields from this node and its ancestors, the branch and its
      // policy, and every risk clause from this node up to the root.
      APDDataField[] ruleCandidates = getRuleCandidates(riskCoverable);
      KeyableBean[] coreEntities = getCoreEntities(riskCoverable);
      APDRiskClause[] clauseRuleCandidates = getClauseRuleCandidates(riskCoverable);
      APDRuleElement existenceRE = APDRuleEnhancement.getRiskRuleElement(rule, ruleCandidates, coreEntities,
          clauseRuleCandidates);
      if (existenceRE != null) {
        return existenceRE.getExistence();
      }
      return rule.getDefaultExistence();
    }
    return APDDataExistenceType.TC_OPTIONAL;
  }

  private static IType riskClauseType11() {
    return TypeSystem.getByFullName("entity.APDRiskClause", "_default_");
  }

  /**
   * True when any of this coverable's risk clauses refers to the given library clause; a null
   * hasMatch result counts as false.
   */
  static boolean hasClause(APDRiskCoverable riskCoverable, APDClause clause) {
    APDClause[] clauseHolder = new APDClause[]{ clause };
    Boolean match = CoreArrayEnhancement.hasMatch(riskCoverable == null ? null : riskCoverable.getRiskClauses(),
        new LazyTypeResolver(APDRiskCoverableEnhancement::riskClauseType11),
        new APDRiskCoverableEnhancement.ClauseMatchFilter(clauseHolder));
    return match == null ? false : match.booleanValue();
  }

  /**
   * Returns a fixed two-slot array: slot 0 is the branch and slot 1 is the branch's policy.
   * Without a branch both slots are null, and the length stays 2.
   */
  public static KeyableBean[] getCoreEntities(APDRiskCoverable riskCoverable) {
    PolicyPeriod branch = riskCoverable == null ? null : riskCoverable.getBranch();
    KeyableBean[] coreEntities;
    coreEntities = new KeyableBean[2];
    coreEntities[0] = branch;
    coreEntities[1] = branch == null ? null : branch.getPolicy();
    return coreEntities;
  }

  private static IType riskFieldType3() {
    return TypeSystem.getByFullName("entity.APDRiskField", "_default_");
  }

  private static IType dataFieldType() {
    return TypeSystem.getByFullName("entity.APDDataField", "_default_");
  }

  /**
   * Collects rule candidate fields, this node's first and then each ancestor's through recursion.
   * Only fields passing RuleFieldFilter are kept. For example, a coverable with field f1, a parent
   * with p1 and a grandparent with g1 gives [f1, p1, g1].
   */
  public static APDDataField[] getRuleCandidates(APDRiskCoverable riskCoverable) {
    ArrayList allFields;
    allFields = new ArrayList();
    APDRiskField[] selectedFields = (APDRiskField[]) CoreArrayEnhancement.where(
        riskCoverable == null ? null : riskCoverable.getRiskFields(),
        new LazyTypeResolver(APDRiskCoverableEnhancement::riskFieldType3),
        new APDRiskCoverableEnhancement.RuleFieldFilter());
    allFields.addAll(CoreArrayEnhancement.toList(selectedFields));
    APDRiskCoverable parent = riskCoverable == null ? null : riskCoverable.getParent();
    if (parent != null) {
      // Recursion ends at a node whose parent is null, so the root's fields come last.
      allFields.addAll(CoreArrayEnhancement.toList(getRuleCandidates(parent)));
    }
    return (APDDataField[]) CoreIterableEnhancement.toTypedArray(allFields,
        new LazyTypeResolver(APDRiskCoverableEnhancement::dataFieldType));
  }

  private static IType riskTermType() {
    return TypeSystem.getByFullName("entity.APDRiskTerm", "_default_");
  }

  private static IType riskTermType2() {
    return TypeSystem.getByFullName("entity.APDRiskTerm", "_default_");
  }

  /**
   * Keeps a risk field whose attribute type is among the type keys of the TF_TERMTYPES filter on
   * APDFieldType, or whose attribute is a location and jurisdiction attribute per
   * APDAttributeEnhancement.
   */
  public static class RuleFieldFilter extends Function1 {
    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(final Object arg) {
      APDRiskField f = (APDRiskField) arg;
      ITypeFilter filter = APDFieldType.TF_TERMTYPES;
      List typeKeys = filter == null ? null : filter.getTypeKeys();
      APDAttribute attribute = f == null ? null : f.getAttribute();
      // A field without an attribute is tested with a null type key here before falling through to
      // the location check.
      if (typeKeys.contains(attribute == null ? null : attribute.getType())) {
        return true;
      }
      APDAttribute attribute1 = f == null ? null : f.getAttribute();
      return attribute1 == null ? false : APDAttributeEnhancement.isIsLocationAndJurisdiction(attribute1);
    }
  }

  /**
   * Walks the ancestors only, starting at the parent and excluding this node. For each ancestor it
   * collects the risk terms of all its risk clauses whose attribute type is in TF_TERMTYPES. The
   * nearest ancestor's terms come first.
   */
  public static APDRiskTerm[] getCovTermRuleCandidates(APDRiskCoverable riskCoverable) {
    ArrayList filteredFields;
    filteredFields = new ArrayList();
    for (APDRiskCoverable curParent = riskCoverable == null ? null : riskCoverable.getParent();
        curParent != null;
        curParent = curParent.getParent()) {
      // Each ancestor's clauses are flattened into one list of terms before filtering, so term
      // order follows clause order within that ancestor.
      APDRiskClause[] allClauses = curParent.getRiskClauses();
      ArrayList allRTs = new ArrayList();
      if (allClauses != null) {
        for (APDRiskClause clause : allClauses) {
          allRTs.addAll(AbstractMemberExpansionTransformer.arrayToCollection(
              clause == null ? null : clause.getRiskTerms()));
        }
      }
      APDRiskTerm[] allTerms = (APDRiskTerm[]) AbstractMemberExpansionTransformer.listToArray(allRTs,
          APDRiskTerm.class);
      APDRiskTerm[] selectedRTs = (APDRiskTerm[]) CoreArrayEnhancement.where(allTerms,
          new LazyTypeResolver(APDRiskCoverableEnhancement::riskTermType),
          new APDRiskCoverableEnhancement.TermRuleFilter());
      filteredFields.addAll(CoreArrayEnhancement.toList(selectedRTs));
    }
    return (APDRiskTerm[]) CoreIterableEnhancement.toTypedArray(filteredFields,
        new LazyTypeResolver(APDRiskCoverableEnhancement::riskTermType2));
  }

  private static IType riskClauseType12() {
    return TypeSystem.getByFullName("entity.APDRiskClause", "_default_");
  }

  /**
   * Keeps a risk term whose attribute type is among the TF_TERMTYPES type keys.
   */
  public static class TermRuleFilter extends Function1 {
    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(final Object arg) {
      APDRiskTerm t = (APDRiskTerm) arg;
      ITypeFilter filter = APDFieldType.TF_TERMTYPES;
      List typeKeys = filter == null ? null : filter.getTypeKeys();
      APDAttribute attribute = t == null ? null : t.getAttribute();
      return typeKeys.contains(attribute == null ? null : attribute.getType());
    }
  }

  /**
   * Collects all risk clauses, unfiltered, from this node and then from each ancestor in turn,
   * nearest first; availability uses them as clause rule candidates.
   */
  public static APDRiskClause[] getClauseRuleCandidates(APDRiskCoverable riskCoverable) {
    ArrayList filteredClauses;
    filteredClauses = new ArrayList();
    filteredClauses.addAll(CoreArrayEnhancement.toList(riskCoverable == null ? null : riskCoverable.getRiskClauses()));
    APDRiskCoverable parent = riskCoverable == null ? null : riskCoverable.getParent();
    if (parent != null) {
      filteredClauses.addAll(CoreArrayEnhancement.toList(getClauseRuleCandidates(parent)));
    }
    return (APDRiskClause[]) CoreIterableEnhancement.toTypedArray(filteredClauses,
        new LazyTypeResolver(APDRiskCoverableEnhancement::riskClauseType12));
  }

  /**
   * Resolves the product line of this node's model coverable and passes it, or null when there is
   * no coverable, to APDProductLineEnhancement.productLineChanged.
   */
  public static void updateDateUpdatedOnRelatedProducts(APDRiskCoverable riskCoverable) {
    APDCoverable coverable = riskCoverable == null ? null : riskCoverable.getCoverable();
    APDProductLine productLine = coverable == null ? null : APDCoverableEnhancement.getProductLine(coverable);
    APDProductLineEnhancement.productLineChanged(productLine);
  }

  private static IType riskExposureType3() {
    return TypeSystem.getByFullName("entity.APDRiskExposure", "_default_");
  }

  /**
   * Like getRiskExposuresWM, it takes the first version of each exposure across the period. It
   * then replaces each one with its slice at that version's own effective date, giving one sliced
   * exposure per exposure.
   */
  public static APDRiskExposure[] getRiskExposuresInPeriod(APDRiskCoverable riskCoverable) {
    APDRiskCoverableVersionList versionList = riskCoverable == null ? null : riskCoverable.getVersionList();
    List exposures = versionList == null ? null : versionList.getRiskExposures();
    List firstVersions = CoreIterableEnhancement.map(exposures,
        new APDRiskCoverableEnhancement.InPeriodFirstExposureMapper());
    List slicedVersions = CoreIterableEnhancement.map(firstVersions,
        new APDRiskCoverableEnhancement.ExposureSliceMapper());
    return (APDRiskExposure[]) CoreIterableEnhancement.toTypedArray(slicedVersions,
        new LazyTypeResolver(APDRiskCoverableEnhancement::riskExposureType3));
  }

  private static IType riskCoverableType4() {
    return TypeSystem.getByFullName("entity.APDRiskCoverable", "_default_");
  }

  /**
   * Maps an exposure version list to the first entry of its getAllVersions list, for
   * getRiskExposuresInPeriod.
   */
  public static class InPeriodFirstExposureMapper extends Function1 {
    static {
      Bootstrap.init();
    }

    private IType riskExposureType() {
      return TypeSystem.getByFullName("entity.APDRiskExposure", "_default_");
    }

    @Override
    public final Object invoke(final Object arg) {
      APDRiskExposureVersionList v = (APDRiskExposureVersionList) arg;
      List allVersions = v == null ? null : v.getAllVersions();
      return (APDRiskExposure) CoreIterableEnhancement.first(allVersions, new LazyTypeResolver(this::riskExposureType));
    }
  }

  /**
   * Replaces an exposure with its slice at its own effective date.
   */
  public static class ExposureSliceMapper extends Function1 {
    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(final Object arg) {
      APDRiskExposure v = (APDRiskExposure) arg;
      return v.getSlice(v == null ? null : v.getEffectiveDate());
    }
  }

  /**
   * Period-wide counterpart of getChildRiskCoverables. It reads every risk coverable on the manual
   * line's version list, takes each one's first version, keeps those whose parent has this node's
   * fixed ID, and slices each kept one at its own effective date.
   */
  public static APDRiskCoverable[] getChildRiskCoverablesInPeriod(APDRiskCoverable riskCoverable) {
    APDManualPolicyLine manualLine = riskCoverable == null ? null : riskCoverable.getManualPolicyLine();
    APDManualPolicyLineVersionList versionList = manualLine == null ? null : manualLine.getVersionList();
    List coverables = versionList == null ? null : versionList.getRiskCoverables();
    List firstVersions = CoreIterableEnhancement.map(coverables,
        new APDRiskCoverableEnhancement.FirstCoverableVersionMapper());
    // Parents are compared by fixed ID rather than as beans, so a first version that points at
    // another version of this coverable still counts as a child.
    List firstChildVersions = CoreIterableEnhancement.where(firstVersions,
        new APDRiskCoverableEnhancement.SameParentFilter(riskCoverable));
    List slicedVersions = CoreIterableEnhancement.map(firstChildVersions,
        new APDRiskCoverableEnhancement.CoverableSliceMapper());
    return (APDRiskCoverable[]) CoreIterableEnhancement.toTypedArray(slicedVersions,
        new LazyTypeResolver(APDRiskCoverableEnhancement::riskCoverableType4));
  }

  private static IType riskCoverableType5() {
    return TypeSystem.getByFullName("entity.APDRiskCoverable", "_default_");
  }

  private static IType riskCoverableType6() {
    return TypeSystem.getByFullName("entity.APDRiskCoverable", "_default_");
  }

  private static IType riskCoverableType7() {
    return TypeSystem.getByFullName("entity.APDRiskCoverable", "_default_");
  }

  /**
   * Maps a risk coverable version list to the first entry of its getAllVersions list.
   */
  public static class FirstCoverableVersionMapper extends Function1 {
    static {
      Bootstrap.init();
    }

    private IType riskCoverableType() {
      return TypeSystem.getByFullName("entity.APDRiskCoverable", "_default_");
    }

    @Override
    public final Object invoke(final Object arg) {
      APDRiskCoverableVersionList v = (APDRiskCoverableVersionList) arg;
      List allVersions = v == null ? null : v.getAllVersions();
      return (APDRiskCoverable) CoreIterableEnhancement.first(allVersions,
          new LazyTypeResolver(this::riskCoverableType));
    }
  }

  /**
   * Keeps a coverable whose parent's fixed ID equals the captured coverable's fixed ID; two null
   * IDs match through the reference test.
   */
  public static class SameParentFilter extends Function1 {
    private final APDRiskCoverable riskCoverable;

    static {
      Bootstrap.init();
    }

    public SameParentFilter(final APDRiskCoverable riskCoverable) {
      this.riskCoverable = riskCoverable;
    }

    @Override
    public final Object invoke(final Object arg) {
      APDRiskCoverable rcov = (APDRiskCoverable) arg;
      APDRiskCoverable parent = rcov == null ? null : rcov.getParent();
      Key parentId = parent == null ? null : parent.getFixedId();
      Key ownId = riskCoverable == null ? null : riskCoverable.getFixedId();
      return parentId == ownId || parentId != null && ownId != null && parentId.equals(ownId);
    }
  }

  /**
   * Replaces a coverable with its slice at its own effective date.
   */
  public static class CoverableSliceMapper extends Function1 {
    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(final Object arg) {
      APDRiskCoverable rc = (APDRiskCoverable) arg;
      return rc.getSlice(rc == null ? null : rc.getEffectiveDate());
    }
  }

  // auto-numbered children of this branch plus those found in its out-of-sequence slices
  public static APDRiskCoverable[] getCurrentAndFutureChildRiskObjects(APDRiskCoverable riskCoverable) {
    // Single-slot array so the nested collectors add into the same set; because it is a set, an
    // entry already present is not added twice.
    Set[] allRiskObjects = new Set[1];
    // Starts with this branch's children whose model coverable is auto-numbered.
    APDRiskCoverable[] autoNumbered = (APDRiskCoverable[]) CoreArrayEnhancement.where(
        riskCoverable == null ? null : getChildRiskCoverables(riskCoverable),
        new LazyTypeResolver(APDRiskCoverableEnhancement::riskCoverableType5),
        new APDRiskCoverableEnhancement.AutoNumberedCoverableFilter());
    allRiskObjects[0] = CoreArrayEnhancement.toSet(autoNumbered,
        new LazyTypeResolver(APDRiskCoverableEnhancement::riskCoverableType6));
    PolicyPeriod branch = riskCoverable == null ? null : riskCoverable.getBranch();
    // Adds auto-numbered children of this coverable found on the manual line of each
    // out-of-sequence slice of the branch.
    CoreArrayEnhancement.each(branch == null ? null : branch.getOOSSlices(),
        new APDRiskCoverableEnhancement.OosSliceCollector(riskCoverable, allRiskObjects));
    return (APDRiskCoverable[]) CoreIterableEnhancement.toTypedArray(allRiskObjects[0],
        new LazyTypeResolver(APDRiskCoverableEnhancement::riskCoverableType7));
  }

  /**
   * Keeps a child whose model coverable is auto-numbered; a missing coverable counts as not
   * auto-numbered.
   */
  public static class AutoNumberedCoverableFilter extends Function1 {
    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(final Object arg) {
      APDRiskCoverable crc = (APDRiskCoverable) arg;
      APDCoverable coverable = crc == null ? null : crc.getCoverable();
      return coverable == null ? false : APDCoverableEnhancement.isAutoNumber(coverable);
    }
  }

  /**
   * For one out-of-sequence slice period, finds that slice's manual line and adds its
   * auto-numbered children of the captured coverable to the shared set.
   */
  public static class OosSliceCollector extends Procedure1 {
    private final APDRiskCoverable riskCoverable;

    private final Set[] riskObjects;

    static {
      Bootstrap.init();
    }

    public OosSliceCollector(final APDRiskCoverable riskCoverable, final Set[] riskObjects) {
      this.riskCoverable = riskCoverable;
      this.riskObjects = riskObjects;
    }

    private IType riskCoverableType() {
      return TypeSystem.getByFullName("entity.APDRiskCoverable", "_default_");
    }

    @Override
    public final void invoke(final Object arg) {
      PolicyPeriod p = (PolicyPeriod) arg;
      APDManualPolicyLine manualLine = APDContentBridge.getManualLine(p);
      APDRiskCoverable[] sliceCoverables = (APDRiskCoverable[]) CoreArrayEnhancement.where(
          manualLine == null ? null : manualLine.getRiskCoverables(),
          new LazyTypeResolver(this::riskCoverableType),
          new APDRiskCoverableEnhancement.OosSliceCollector.ManualLineCoverableFilter(riskCoverable));
      CoreArrayEnhancement.each(sliceCoverables,
          new APDRiskCoverableEnhancement.OosSliceCollector.RiskObjectCollector(riskObjects));
    }

    /**
     * Keeps a coverable from the slice whose parent equals the captured coverable and whose model
     * coverable is auto-numbered.
     */
    public static class ManualLineCoverableFilter extends Function1 {
      private final APDRiskCoverable riskCoverable;

      static {
        Bootstrap.init();
      }

      public ManualLineCoverableFilter(final APDRiskCoverable riskCoverable) {
        this.riskCoverable = riskCoverable;
      }

      @Override
      public final Object invoke(final Object arg) {
        APDRiskCoverable rc = (APDRiskCoverable) arg;
        APDRiskCoverable parent = rc == null ? null : rc.getParent();
        if (parent == riskCoverable || parent != null && riskCoverable != null && parent.equals(riskCoverable)) {
          APDCoverable coverable = rc == null ? null : rc.getCoverable();
          return coverable == null ? false : APDCoverableEnhancement.isAutoNumber(coverable);
        }
        return false;
      }
    }

    /**
     * Adds each coverable it is given to the set in the first slot of the shared array.
     */
    public static class RiskObjectCollector extends Procedure1 {
      private final Set[] riskObjects;

      static {
        Bootstrap.init();
      }

      public RiskObjectCollector(final Set[] riskObjects) {
        this.riskObjects = riskObjects;
      }

      @Override
      public final void invoke(final Object arg) {
        APDRiskCoverable r = (APDRiskCoverable) arg;
        riskObjects[0].add(r);
      }
    }
  }

  /**
   * Replaces this coverable's child sequence with a new AutoNumberSequence created in the given
   * bundle; this must happen before numberChildRiskObjectSequenceNumber is used with this
   * coverable as parent.
   */
  public static void initializeChildRiskObjectSequenceNumber(APDRiskCoverable riskCoverable, Bundle bundle) {
    riskCoverable.setChildRiskObjectAutoNumberSeq(new AutoNumberSequence(bundle));
  }

  /**
   * Numbers one child through this parent's sequence, but only when the child's model coverable is
   * auto-numbered. It passes the full set of current and future siblings and the SequenceNumber
   * column to AutoNumberSequence.number.
   */
  public static void numberChildRiskObjectSequenceNumber(APDRiskCoverable riskCoverable, APDRiskCoverable riskObj) {
    APDCoverable coverable = riskObj == null ? null : riskObj.getCoverable();
    boolean autoNumber = coverable == null ? false : APDCoverableEnhancement.isAutoNumber(coverable);
    if (autoNumber) {
      AutoNumberSequence sequence = riskCoverable == null ? null : riskCoverable.getChildRiskObjectAutoNumberSeq();
      sequence.number(riskObj, getCurrentAndFutureChildRiskObjects(riskCoverable),
          (IColumnPropertyInfo) APDRiskCoverable.SEQUENCENUMBER_PROP.get());
    }
  }

  /**
   * Replaces this coverable's child sequence with a clone of it created in the coverable's own
   * bundle; a sequence must already be set.
   */
  public static void cloneChildRiskObjectSequenceNumber(APDRiskCoverable riskCoverable) {
    AutoNumberSequence sequence = riskCoverable == null ? null : riskCoverable.getChildRiskObjectAutoNumberSeq();
    riskCoverable.setChildRiskObjectAutoNumberSeq(sequence.clone(riskCoverable == null ? null
        : riskCoverable.getBundle()));
  }

  /**
   * Renumbers the SequenceNumber column across all current and out-of-sequence auto-numbered
   * children; removeChildRiskCoverable, resetChildRiskObjectSequenceNumber and
   * bindChildRiskObjectSequenceNumber all go through it.
   */
  public static void renumberChildRiskObjectSequenceNumber(APDRiskCoverable riskCoverable) {
    AutoNumberSequence sequence = riskCoverable == null ? null : riskCoverable.getChildRiskObjectAutoNumberSeq();
    sequence.renumber(getCurrentAndFutureChildRiskObjects(riskCoverable),
        (IColumnPropertyInfo) APDRiskCoverable.SEQUENCENUMBER_PROP.get());
  }

  /**
   * Passes the same set of current and future children to renumberNewBeans on the sequence.
   */
  public static void renumberNewRiskObjectSequenceNumber(APDRiskCoverable riskCoverable) {
    AutoNumberSequence sequence = riskCoverable == null ? null : riskCoverable.getChildRiskObjectAutoNumberSeq();
    sequence.renumberNewBeans(getCurrentAndFutureChildRiskObjects(riskCoverable),
        (IColumnPropertyInfo) APDRiskCoverable.SEQUENCENUMBER_PROP.get());
  }

  /**
   * Resets the sequence and then renumbers all current and future children, so numbering is
   * rebuilt from the reset sequence.
   */
  public static void resetChildRiskObjectSequenceNumber(APDRiskCoverable riskCoverable) {
    (riskCoverable == null ? null : riskCoverable.getChildRiskObjectAutoNumberSeq()).reset();
    renumberChildRiskObjectSequenceNumber(riskCoverable);
  }

  /**
   * Renumbers first, then gathers the children again and binds the sequence over them, so bind
   * sees the numbers just assigned.
   */
  public static void bindChildRiskObjectSequenceNumber(APDRiskCoverable riskCoverable) {
    renumberChildRiskObjectSequenceNumber(riskCoverable);
    AutoNumberSequence sequence = riskCoverable == null ? null : riskCoverable.getChildRiskObjectAutoNumberSeq();
    sequence.bind(getCurrentAndFutureChildRiskObjects(riskCoverable),
        (IColumnPropertyInfo) APDRiskCoverable.SEQUENCENUMBER_PROP.get());
  }
}
