package gw.apd.model;

import entity.APDAttribute;
import entity.APDClause;
import entity.APDCondition;
import entity.APDCoverable;
import entity.APDCoverage;
import entity.APDExclusion;
import entity.APDExposure;
import entity.APDField;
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
import gw.util.IOrderedList;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import manifold.internal.runtime.Bootstrap;
import typekey.APDDropDownType;
import typekey.APDFieldType;

public class APDCoverableEnhancement {

  public static APDAttribute[] getAllTypelists(APDCoverable $that$) {
    APDField[] fields = $that$ == null ? null : $that$.getFields();
    if (fields == null) {
      throw new NullPointerException();
    }
    APDField[] typelistFields = (APDField[]) CoreArrayEnhancement.where(fields,
      new LazyTypeResolver(APDCoverableEnhancement::itype$59), new block_53_());
    if (typelistFields == null) {
      throw new NullPointerException();
    }
    // Result order: own typelist fields first, then those of the clauses, the exposures and the
    // child coverables.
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
        // Each child returns the typelists of its own subtree, so the result covers every
        // descendant coverable.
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
      new LazyTypeResolver(APDCoverableEnhancement::itype$60));
  }

  /**
   * Matches typekey fields of a typelist drop-down that have their own typelist.
   */
  public static class block_53_ extends Function1 {
    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(Object o) {
      APDField f = (APDField) o;
      APDFieldType type = f == null ? null : f.getType();
      // The check accepts both the identical typekey and any instance equal to it.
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

  public static void resequenceCoverages(APDCoverable $that$) {
    if ($that$ == null) {
      throw new NullPointerException();
    }
    // Top-level coverages start at 1; their sub clauses are numbered through the recursion.
    reasssignSequence($that$, getTopLevelCoverages($that$), 1);
  }

  public static void resequenceConditions(APDCoverable $that$) {
    if ($that$ == null) {
      throw new NullPointerException();
    }
    reasssignSequence($that$, getTopLevelConditions($that$), 1);
  }

  public static void resequenceExclusions(APDCoverable $that$) {
    if ($that$ == null) {
      throw new NullPointerException();
    }
    reasssignSequence($that$, getTopLevelExclusions($that$), 1);
  }

  private static IType itype$61() {
    return TypeSystem.getByFullName("entity.APDClause", "_default_");
  }

  /**
   * Numbers the clauses in their current sequence order, each followed by its sub clauses,
   * and returns the next free sequence number.
   */
  static int reasssignSequence(APDCoverable $that$, APDClause[] clauses, int i) {
    // single-element array so the block can advance the counter
    int[] nextAvailableSequence = new int[]{i};
    // A null array throws; an empty one numbers nothing and returns i unchanged.
    if (clauses == null) {
      throw new NullPointerException();
    }
    // Ordering by the current sequence keeps the clauses' relative order. Consecutive numbering
    // then closes gaps and gives equal sequences distinct numbers.
    IOrderedList sortedClauses = CoreArrayEnhancement.orderBy(clauses,
      new LazyTypeResolver(APDCoverableEnhancement::itype$61), ClassLazyTypeResolver.Integer,
      new block_54_(), (Comparator) null);
    // Numbering is depth-first: each clause takes the next number, then its sub clauses are
    // numbered right after it, before the next sibling. Example: clauses with sequences 5 and 2,
    // where the second has two sub clauses, starting at 1: the clause with sequence 2 gets 1, its
    // sub clauses get 2 and 3, the clause with sequence 5 gets 4, and the method returns 5.
    CoreIterableEnhancement.each(sortedClauses, new block_55_($that$, nextAvailableSequence));
    return nextAvailableSequence[0];
  }

  private static IType itype$62() {
    return TypeSystem.getByFullName("entity.APDCoverage", "_default_");
  }

  public static class block_54_ extends Function1 {
    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(Object o) {
      APDClause clause = (APDClause) o;
      return clause == null ? null : clause.getSequence();
    }
  }

  public static class block_55_ extends Procedure1 {
    private final APDCoverable $that$;
    private final int[] val$nextAvailableSequence;

    static {
      Bootstrap.init();
    }

    public block_55_(APDCoverable $that$, int[] is) {
      super();
      this.$that$ = $that$;
      val$nextAvailableSequence = is;
    }

    @Override
    public final void invoke(Object o) {
      APDClause clause = (APDClause) o;
      clause.setSequence(val$nextAvailableSequence[0]);
      val$nextAvailableSequence[0] = val$nextAvailableSequence[0] + 1;
      APDClause[] subClauses = APDClauseEnhancement.getSubClauses(clause);
      // The recursive call returns the next free number. It must be written back before the next
      // sibling is numbered, or that sibling would reuse a number already given to a sub clause.
      val$nextAvailableSequence[0] = APDCoverableEnhancement.reasssignSequence($that$, subClauses,
        val$nextAvailableSequence[0]);
    }
  }

  static void detachClause(APDCoverable $that$, APDClause clause) {
    IType type = clause == null ? TypeSystem.get(void.class) : GosuRuntimeMethods.typeof(clause);
    // the coverages priced after a removed coverage move up by one
    if (BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDCoverage", "_default_"))) {
      // The value is held in an array so the filter block can read it. If it is null, block_56_
      // matches nothing and no pricing order changes.
      Integer[] delSeq = new Integer[]{((APDCoverage) clause).getPricingOrder()};
      APDCoverage[] coverages = $that$ == null ? null : getCoverages($that$);
      if (coverages == null) {
        throw new NullPointerException();
      }
      APDCoverage[] laterCoverages = (APDCoverage[]) CoreArrayEnhancement.where(coverages,
        new LazyTypeResolver(APDCoverableEnhancement::itype$62), new block_56_(delSeq));
      // Sorting ascending makes the decrements run from the lowest pricing order upward.
      APDCoverage[] sortedCoverages = (APDCoverage[]) CoreArrayEnhancement.sortBy(laterCoverages,
        new block_57_(), (Comparator) null);
      CoreArrayEnhancement.each(sortedCoverages, new block_58_());
    }
    // The schedule flag is cleared while the clause is still attached to this coverable.
    boolean hasSchedule = clause != null && APDClauseEnhancement.isHasSchedule(clause);
    if (hasSchedule) {
      APDClauseEnhancement.setHasSchedule(clause, false);
    }
    $that$.removeFromClauses(clause);
  }

  public static class block_56_ extends Function1 {
    private final Integer[] val$delSeq;

    static {
      Bootstrap.init();
    }

    public block_56_(Integer[] integers) {
      super();
      val$delSeq = integers;
    }

    @Override
    public final Object invoke(Object o) {
      APDCoverage c = (APDCoverage) o;
      Integer pricingOrder = c == null ? null : c.getPricingOrder();
      Integer delSeq = val$delSeq[0];
      // Coverages without a pricing order are never matched, so block_58_ only receives coverages
      // whose pricing order is non-null.
      return pricingOrder != null && delSeq != null && pricingOrder.compareTo(delSeq) > 0;
    }
  }

  public static class block_57_ extends Function1 {
    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(Object o) {
      APDCoverage c = (APDCoverage) o;
      return c == null ? null : c.getPricingOrder();
    }
  }

  public static class block_58_ extends Procedure1 {
    static {
      Bootstrap.init();
    }

    @Override
    public final void invoke(Object o) {
      APDCoverage c = (APDCoverage) o;
      c.setPricingOrder(c.getPricingOrder().intValue() - 1);
    }
  }
}
