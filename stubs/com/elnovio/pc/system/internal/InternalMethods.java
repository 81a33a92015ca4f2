// Stand-in for the platform: the generated internal views of the application's entities.
package com.elnovio.pc.system.internal;

import entity.CalcRoutineDefinition;
import entity.RateBook;
import entity.RateTableDefinition;

public class InternalMethods {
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
