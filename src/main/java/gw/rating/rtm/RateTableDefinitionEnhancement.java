package gw.rating.rtm;

import entity.CalcRoutineDefinition;
import entity.CalcStepDefinition;
import entity.CalcStepDefinitionOperand;
import entity.RateTableDefinition;

import gw.api.database.InOperation;
import gw.api.database.Queries;
import gw.api.database.Query;
import gw.api.database.Relop;

import manifold.internal.runtime.Bootstrap;

public class RateTableDefinitionEnhancement {
  static {
    Bootstrap.init();
  }

  /**
   * Returns query for the calc step operands that look up this rate table, by its table code.
   */
  public static Query<CalcStepDefinitionOperand> makeReferencingOperandsQuery(RateTableDefinition that) {
    return Queries.createQuery(CalcStepDefinitionOperand.TYPE.get())
        .compare(CalcStepDefinitionOperand.TABLECODE_PROP.get(), Relop.Equals, that.getTableCode());
  }

  /**
   * Returns query for the rate routines with a step that has one of the operands of the operand query.
   */
  public static Query<CalcRoutineDefinition> makeReferencingRoutinesQuery(Query<CalcStepDefinitionOperand> operandQuery) {
    Query<CalcStepDefinition> steps = Queries.createQuery(CalcStepDefinition.TYPE.get())
        .subselect(CalcStepDefinition.ID_PROP.get(), InOperation.CompareIn, operandQuery, CalcStepDefinitionOperand.CALCSTEP_PROP.get());
    return Queries.createQuery(CalcRoutineDefinition.TYPE.get())
        .subselect(CalcRoutineDefinition.ID_PROP.get(), InOperation.CompareIn, steps, CalcStepDefinition.CALCROUTINEDEFINITION_PROP.get());
  }
}
