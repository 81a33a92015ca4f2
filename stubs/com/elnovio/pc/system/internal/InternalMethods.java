// Stand-in for the platform: the generated internal views of the application's entities.
package com.elnovio.pc.system.internal;

import entity.AccountContactRole;
import entity.PolicyContactRole;
import entity.PolicyPeriod;
import entity.CalcRoutineDefinition;
import entity.RateBook;
import entity.RateTableDefinition;

public class InternalMethods {
  public static PolicyContactRole internal(PolicyContactRole bean) {
    return bean;
  }

  public static PolicyPeriod internal(PolicyPeriod bean) {
    return bean;
  }

  public static AccountContactRole internal(AccountContactRole bean) {
    return bean;
  }

  public static PolicyContactRole asPolicyContactRoleInternal(PolicyContactRole bean) {
    return bean;
  }

  public static entity.GroupAssignmentState internal(entity.GroupAssignmentState bean) {
    return bean;
  }

  public static entity.DynamicAssignmentState internal(entity.DynamicAssignmentState bean) {
    return bean;
  }

  public static RateBook asRateBookInternal(RateBook bean) {
    return bean;
  }

  public static CalcRoutineDefinition asCalcRoutineDefinitionInternal(CalcRoutineDefinition bean) {
    return bean;
  }

  public static RateTableDefinition asRateTableDefinitionInternal(RateTableDefinition bean) {
    return bean;
  }
}
