/*
 * Checks the enhancement functions that find which calc routines use an argument source set, and
 * whether those routines sit in any rate book or in a promoted one. A routine refers to a set only
 * through an operand holding a table code and a set code. Beans made inside
 * Transaction.runWithNewBundle are handed out through an array, because the lambda cannot assign
 * locals.
 */
package gw.rating.flow;

import static gw.rating.flow.RateTableArgumentSourceSetEnhancement.*;
import static org.junit.jupiter.api.Assertions.*;

import entity.CalcRoutineDefinition;
import entity.CalcStepDefinition;
import entity.CalcStepDefinitionOperand;
import entity.RateBook;
import entity.RateBookCalcRoutine;
import entity.RateTableArgumentSourceSet;
import entity.RateTableDefinition;

import gw.pl.persistence.core.BeanStore;
import gw.pl.persistence.core.Bundle;
import gw.rating.RatingBeans;
import gw.transaction.Transaction;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import typekey.RateBookStatus;

class RateTableArgumentSourceSetEnhancementTest {
  @BeforeEach
  void clear() {
    BeanStore.clear();
  }

  /**
   * One step with one operand naming the table and set codes is the whole link from routine to
   * set.
   */
  static CalcRoutineDefinition routine(Bundle b, String code, String tableCode, String setCode) {
    CalcRoutineDefinition r = new CalcRoutineDefinition(b);
    r.setCode(code);
    CalcStepDefinition step = new CalcStepDefinition(b);
    step.setCalcRoutineDefinition(r);
    CalcStepDefinitionOperand operand = new CalcStepDefinitionOperand(b);
    operand.setCalcStep(step);
    operand.setTableCode(tableCode);
    operand.setArgumentSourceSetCode(setCode);
    return r;
  }

  static RateTableArgumentSourceSet set(Bundle b, RateTableDefinition d, String code) {
    RateTableArgumentSourceSet s = new RateTableArgumentSourceSet(b);
    s.setRateTableDefinition(d);
    s.setCode(code);
    return s;
  }

  @Test
  void findsTheRoutinesAndRateBooksThatUseASet() {
    // Slots 0 to 2 hold sets, slots 3 and 5 hold routines, and slot 4 holds the rate book.
    Object[] beans = new Object[6];
    Transaction.runWithNewBundle(b -> {
      RateTableDefinition d = RatingBeans.definition(b, "Auto", "PA");
      beans[0] = set(b, d, "ByState");
      beans[1] = set(b, d, "ByAge");
      // This set has the same code as slot 0 but sits on the Home definition.
      beans[2] = set(b, RatingBeans.definition(b, "Home", "HO"), "ByState");
      beans[3] = routine(b, "Premium", "Auto", "ByState");
      beans[5] = routine(b, "Unused", "Home", "ByState");
      RateBook book = new RateBook(b);
      book.setStatus(RateBookStatus.TC_DRAFT);
      RateBookCalcRoutine link = new RateBookCalcRoutine(b);
      link.setRateBook(book);
      link.setCalcRoutineDefinition((CalcRoutineDefinition) beans[3]);
      beans[4] = book;
    });
    RateTableArgumentSourceSet byState = (RateTableArgumentSourceSet) beans[0];
    assertEquals(List.of(beans[3]), getReferencingRateRoutines(byState));
    assertFalse(isNotUsedByRateRoutines(byState));
    assertTrue(isUsedInAnyRateBookViaRateRoutine(byState));
    // A draft book counts as a book but not as a promoted one.
    assertFalse(isUsedInPromotedBookViaRoutine(byState), "the book is a draft");

    // Moving the book to stage in a new bundle makes the same set count as used in a promoted
    // book.
    Transaction.runWithNewBundle(b -> b.add((RateBook) beans[4]).setStatus(RateBookStatus.TC_STAGE));
    assertTrue(isUsedInPromotedBookViaRoutine(byState));

    RateTableArgumentSourceSet byAge = (RateTableArgumentSourceSet) beans[1];
    assertTrue(isNotUsedByRateRoutines(byAge));
    assertFalse(isUsedInAnyRateBookViaRateRoutine(byAge));
    RateTableArgumentSourceSet homeByState = (RateTableArgumentSourceSet) beans[2];
    assertEquals(List.of(beans[5]), getReferencingRateRoutines(homeByState), "the same code on another table is another set");
    assertFalse(isUsedInAnyRateBookViaRateRoutine(homeByState), "its routine is in no book");

    // A set with no rate table definition ends in NullPointerException.
    assertThrows(NullPointerException.class, () -> isNotUsedByRateRoutines(new RateTableArgumentSourceSet()));
  }
}
