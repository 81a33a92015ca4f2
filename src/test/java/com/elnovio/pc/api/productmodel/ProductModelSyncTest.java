/*
 * Checks that coverage-term value checks report product model sync issues, and that fixing an
 * issue puts a valid value back on the clause. The typekey test takes one term through three
 * values: a good one, a retired one, and one made unavailable by an installed existence rule. The
 * option test picks an option code that has no row in its option table. The field test builds
 * issues directly on an integer field and fixes them both through the internal accessor and
 * through the public fixIssue.
 */
package com.elnovio.pc.api.productmodel;

import static com.elnovio.pc.api.productmodel.Model.*;
import static org.junit.jupiter.api.Assertions.*;

import com.elnovio.pc.domain.productmodel.CovTermAvailabilityContext;
import com.elnovio.pc.web.productmodel.ProductModelSyncIssueInternal;

import gw.api.domain.covterm.OptionCovTerm;
import gw.api.domain.covterm.TypekeyCovTerm;
import gw.api.productedition.field.IntegerSyncableField;
import gw.api.productmodel.*;
import gw.api.web.productmodel.*;
import gw.lang.reflect.TypeSystem;
import gw.pl.persistence.core.Bundle;
import gw.transaction.Transaction;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import typekey.*;

@SuppressWarnings({"unchecked", "rawtypes"})
class ProductModelSyncTest {
  @BeforeEach
  void setUp() {
    start();
  }

  @Test
  void typekeyTermsReportRetiredAndUnavailableValuesAndTheFixResetsThem() {
    TypekeyCovTermPatternInternal zone = pattern(new TypekeyCovTermPatternInternal(), "Zone", "Zone");
    // The term takes its values from the TermZone typelist and falls back to the code north, which
    // the retired-value fix later restores.
    TypekeyCovTermPatternInternal.TYPELIST.set(zone, "TermZone");
    CovTermPattern.DEFAULT_VALUE.set(zone, "north");
    TermCov clause = clause(LINE, null, Jurisdiction.TC_CA);
    TypekeyCovTerm term = (TypekeyCovTerm) clause.getCovTerm(zone);
    assertEquals(List.of(), term.checkCovTermValue());
    term.setValueFromString("south");
    assertEquals("south", clause.getZone());
    assertEquals("South", term.getDisplayValue());
    // A typekey from another typelist is refused rather than stored.
    assertThrows(IllegalArgumentException.class, () -> term.setValue(Jurisdiction.TC_CA));
    term.setValue(TermZone.TC_OLD);
    // Committing stores the retired value on the clause before the check runs.
    clause.getBundle().commit();
    ProductModelSyncIssue retired = term.checkCovTermValue().get(0);
    assertInstanceOf(RetiredTypekeyValueIssue.class, retired);
    // The fix gets its bundle from the supplier, so running it in a new bundle lets the reset to
    // the default be committed.
    Transaction.runWithNewBundle((Bundle b) -> retired.fixIssue(() -> b));
    assertEquals("north", clause.getZone());
    assertTrue(retired.isFixed());

    term.setValue(TermZone.TC_SOUTH);
    // Marking Zone.south unavailable for LINE makes a valid typekey fail the check, now as an
    // unavailable value rather than a retired one.
    install(LINE, e -> rule(e, APDRuleType.TC_EXISTENCE, "Zone.south", null).setDefaultExistence(APDDataExistenceType.TC_UNAVAILABLE));
    List<? extends ProductModelSyncIssue> issues = term.checkCovTermValue();
    assertEquals(UnavailableTypekeyValueIssue.class, issues.get(0).getClass());
    // The message builder puts its own prefix before the given text.
    assertTrue(issues.get(0).createMessage("south is not offered").endsWith(": south is not offered"));
    TermCov other = clause("OtherLine", null, Jurisdiction.TC_CA);
    // OtherLine has no installed rule, so south passes when judged by that line.
    assertEquals(List.of(), term.checkCovTermValueByLine(other.getOwningCoverable().getPolicyLine()), "judged by the rules of the line asked about");
  }

  @Test
  void optionTermsReportUnavailableOptionsAndTheFixResetsThem() {
    // Ded offers 100 and 250 from DedTable, but the table gets a row only for d100, so d250 counts
    // as unavailable while the default d100 stays valid.
    OptionCovTermPatternInternal<?> ded = options("Ded", "DedTable", 100, 250);
    table("DedTable").addRow("d100", null, null, null);
    CovTermDefaultInternal dflt = new CovTermDefaultInternal();
    CovTermDefault.DEFAULT_VALUE.set(dflt, "d100");
    ChoiceCovTermPattern.DEFAULTS.add(ded, dflt);
    TermCov clause = clause(LINE, null, Jurisdiction.TC_NY);
    OptionCovTerm term = (OptionCovTerm) clause.getCovTerm(ded);
    term.setValueFromString("d250");
    UnavailableOptionValueIssue issue = (UnavailableOptionValueIssue) term.checkCovTermValue().get(0);
    assertEquals("d250", issue.getValue().getOptionCode());
    // Fixing with a null supplier still resets the term to its default, and the clause stores the
    // code with a pm: prefix.
    issue.fixIssue(null);
    assertEquals("pm:d100", clause.getDeductible());
    assertEquals(List.of(), term.checkCovTermValue());
  }

  @Test
  void dataModelIssuesFixTheFieldOnTheOwner() {
    TermCov clause = clause(LINE, null, Jurisdiction.TC_CA);
    // The field wraps the Units property of TermCov, so issues on it read and write the clause's
    // Units and UnitsAvl.
    IntegerSyncableField units = new IntegerSyncableField(TypeSystem.get(TermCov.class).getTypeInfo().getProperty("Units"), "Units");
    install(LINE, e -> rule(e, APDRuleType.TC_DEFAULT, "TermCov.Units", InstalledRuleValueType.TC_INTEGER).setDefaultIntegerValue(250));
    clause.setUnitsAvl(false);
    // The slice date is what the missing-field message reports after "as of".
    clause.setSliceDate(day(2024, 6, 1));
    MissingFieldIssue missing = new MissingFieldIssue(clause.getOwningCoverable().getPolicyLine(), clause, units);
    assertTrue(missing.createMessage("Units is missing").contains("Units is missing (as of "));
    // The internal route takes an availability context: it fills Units from the installed default
    // rule, 250, and marks the field available.
    ProductModelSyncIssueInternal.FRIEND_ACCESSOR.access().fixIssue(missing, null, new CovTermAvailabilityContext());
    assertEquals(250, clause.getUnits());
    assertEquals(true, clause.getUnitsAvl());
    clause.setUnits(300);
    missing.fixIssue(null);
    assertEquals(300, clause.getUnits(), "a fixed issue is not fixed again");
    // An unavailable typekey value is fixed by clearing Units, while availability stays true.
    new UnavailableTypeKeyFieldValueIssue(null, clause, units, null).fixIssue(null);
    assertNull(clause.getUnits());
    assertEquals(true, clause.getUnitsAvl());
    // An unavailable field is fixed by turning its availability flag off.
    new UnavailableFieldIssue(clause, units).fixIssue(null);
    assertEquals(false, clause.getUnitsAvl());
  }
}
