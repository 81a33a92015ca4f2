/*
 * Static enhancement methods on RateTableArgumentSourceSet that find calc routine definitions
 * whose step operands refer to the set's code. makeReferencingRoutinesQuery builds the shared
 * query. It takes the operand query for the set's rate table definition, filters it to operands
 * whose ArgumentSourceSetCode equals the set's code, and turns that into a routine query. The
 * public methods select from this query and either count, list or test for emptiness. Two of them
 * first join to RateBookCalcRoutine to require a rate book link. Each method throws
 * NullPointerException for a null set.
 */
package gw.rating.flow;

import entity.CalcRoutineDefinition;
import entity.RateBook;
import entity.RateBookCalcRoutine;
import entity.RateTableArgumentSourceSet;
import entity.RateTableDefinition;

import gw.api.database.GWIQueryBuilderCoreEnhancement;
import gw.api.database.GWISimpleQueryBuilderCoreEnhancement;
import gw.api.database.IQueryBeanResult;
import gw.api.database.InOperation;
import gw.api.database.Query;
import gw.api.database.Relop;
import gw.entity.IColumnPropertyInfo;
import gw.entity.ILinkPropertyInfo;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.features.PropertyReference;
import gw.rating.rtm.RateBookBaseEnhancement;
import gw.rating.rtm.RateTableDefinitionEnhancement;

import java.util.List;

import manifold.internal.runtime.Bootstrap;

public class RateTableArgumentSourceSetEnhancement {
  private static RateTableArgumentSourceSet ENHANCED$TYPE;

  static {
    Bootstrap.init();
  }

  /**
   * Returns true if argument source set is used by routine, which is used by promoted rate book.
   */
  public static boolean isUsedInPromotedBookViaRoutine(RateTableArgumentSourceSet that) {
    RateTableArgumentSourceSet set = that;
    if (set == null) {
      throw new NullPointerException();
    } else {
      Query usedQuery = makeReferencingRoutinesQuery(set);
      PropertyReference reference = new PropertyReference(TypeSystem.getByFullName("entity.RateBookCalcRoutine", "_default_"), "CalcRoutineDefinition");
      if (usedQuery == null) {
        throw new NullPointerException();
      } else {
        // Joins routines to RateBookCalcRoutine rows through CalcRoutineDefinition. It then keeps
        // only rows whose RateBook id appears in the promoted rate book query.
        GWIQueryBuilderCoreEnhancement.join(usedQuery, reference)
            .subselect((ILinkPropertyInfo) RateBookCalcRoutine.RATEBOOK_PROP.get(), InOperation.CompareIn, RateBookBaseEnhancement.makePromotedRateBookQuery(),
                (IColumnPropertyInfo) RateBook.ID_PROP.get());
        // Example: a routine linked to one draft book and one promoted book still yields a count
        // above zero.
        return usedQuery.select().getCount() > 0;
      }
    }
  }

  /**
   * Returns true if argument source set is used by rate routine, which is used by any rate book.
   */
  public static boolean isUsedInAnyRateBookViaRateRoutine(RateTableArgumentSourceSet that) {
    RateTableArgumentSourceSet set = that;
    if (set == null) {
      throw new NullPointerException();
    } else {
      Query usedQuery = makeReferencingRoutinesQuery(set);
      PropertyReference reference = new PropertyReference(TypeSystem.getByFullName("entity.RateBookCalcRoutine", "_default_"), "CalcRoutineDefinition");
      if (usedQuery == null) {
        throw new NullPointerException();
      } else {
        // The join alone drops routines with no RateBookCalcRoutine row, so the count is of
        // routines linked to at least one rate book.
        GWIQueryBuilderCoreEnhancement.join(usedQuery, reference);
        return usedQuery.select().getCount() > 0;
      }
    }
  }

  // Resolves the CalcRoutineDefinition entity type for the lazy type resolver.
  private static IType calcRoutineDefinitionType() {
    return TypeSystem.getByFullName("entity.CalcRoutineDefinition", "_default_");
  }

  /**
   * Returns list of rate routines, which reference this argument source set code via operands.
   */
  public static List<CalcRoutineDefinition> getReferencingRateRoutines(RateTableArgumentSourceSet that) {
    RateTableArgumentSourceSet set = that;
    if (set == null) {
      throw new NullPointerException();
    } else {
      IQueryBeanResult result = makeReferencingRoutinesQuery(set).select();
      // Supplies the element type for the list built from the query result.
      LazyTypeResolver resolver = new LazyTypeResolver(RateTableArgumentSourceSetEnhancement::calcRoutineDefinitionType);
      if (result == null) {
        throw new NullPointerException();
      } else {
        return CoreIterableEnhancement.toList(result, resolver);
      }
    }
  }

  /**
   * Returns true if argument source set is not used by any rate routine.
   */
  public static boolean isNotUsedByRateRoutines(RateTableArgumentSourceSet that) {
    RateTableArgumentSourceSet set = that;
    if (set == null) {
      throw new NullPointerException();
    } else {
      IQueryBeanResult result = makeReferencingRoutinesQuery(set).select();
      // A null result gives false rather than true.
      return result == null ? false : result.isEmpty();
    }
  }

  /**
   * Returns query for rate routines, which reference this argument source set code via operands.
   */
  static Query<CalcRoutineDefinition> makeReferencingRoutinesQuery(RateTableArgumentSourceSet that) {
    RateTableArgumentSourceSet set = that;
    RateTableDefinition definition = set == null ? null : set.getRateTableDefinition();
    if (definition == null) {
      throw new NullPointerException();
    } else {
      Query operandQuery = RateTableDefinitionEnhancement.makeReferencingOperandsQuery(definition);
      PropertyReference reference = new PropertyReference(TypeSystem.getByFullName("entity.CalcStepDefinitionOperand", "_default_"), "ArgumentSourceSetCode");
      String code = set == null ? null : set.getCode();
      if (operandQuery == null) {
        throw new NullPointerException();
      } else {
        // Narrows the operands to those whose ArgumentSourceSetCode equals this set's code. Only
        // then is the query converted into the routines that own those operands.
        GWISimpleQueryBuilderCoreEnhancement.compare(operandQuery, reference, Relop.Equals, code);
        return RateTableDefinitionEnhancement.makeReferencingRoutinesQuery(operandQuery);
      }
    }
  }
}
