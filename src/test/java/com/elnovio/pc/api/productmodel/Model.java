/*
 * Builds the in-memory product model, policy beans and installed edition rules that the product
 * model checks use. start resets the bean store and the services and must run first. The pattern
 * helpers register each pattern with the product model under the one shared clause pattern, so a
 * clause can find its terms. clause builds the period, line, coverable and clause chain. install
 * adds edition rules for a line, and rule attaches each one to its edition.
 */
package com.elnovio.pc.api.productmodel;

import com.elnovio.pc.system.dependency.PCDependencies;
import com.elnovio.pc.system.dependency.ProductionPCDependencySet;
import com.elnovio.pc.system.lookuptables.LookupTable;
import com.elnovio.pc.system.lookuptables.LookupTableDimension;
import com.elnovio.pl.system.dependency.Startable;

import entity.*;
import entity.PolicyLine;

import gw.api.productedition.ProductEditionService;
import gw.api.productmodel.*;
import gw.datatype.ColumnType;
import gw.pl.persistence.core.BeanStore;
import gw.pl.persistence.core.Bundle;
import gw.transaction.Transaction;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.Map;
import java.util.function.Consumer;

import typekey.*;

/** The product model, policy beans and edition rules the product model tests make. */
public final class Model {
  /**
   * The line code of the clauses and editions, so the rules installed for it apply to those
   * clauses.
   */
  public static final String LINE = "TermLine";
  /**
   * Serves as the period start, the edit effective date and the clause's reference date.
   */
  public static final Date START = day(2024, 1, 1);
  /**
   * The single clause pattern that every term pattern made here belongs to.
   */
  public static final ClauseP CLAUSE = new ClauseP("TermCovPattern");

  /** An empty store and the services of the start registered, the edition finder running. */
  public static void start() {
    // Order matters: the store is emptied, the production dependencies are registered, the edition
    // finder is started, and only then is the edition service reset.
    BeanStore.clear();
    ProductionPCDependencySet.setDependencies();
    ((Startable) PCDependencies.getProductEditionFinder()).start();
    ProductEditionService.reset();
  }

  /**
   * Midnight in the system default time zone, so the dates compare equal to the date values the
   * code produces.
   */
  public static Date day(int year, int month, int day) { return Date.from(LocalDate.of(year, month, day).atStartOfDay(ZoneId.systemDefault()).toInstant()); }

  /**
   * Null passes through, so limits can leave a bound unset.
   */
  static BigDecimal dec(String value) { return value == null ? null : new BigDecimal(value); }

  public static <T extends ProductModelObjectBase> T named(T object, String code) {
    ProductModelObjectBase.CODE_IDENTIFIER.set(object, code);
    // The public ID is "pm:" plus the code. Offering selections are keyed this way, and option
    // columns store it, for example "pm:d250".
    ProductModelObjectBase.PUBLIC_ID.set(object, "pm:" + code);
    return object;
  }

  public static <T extends CovTermPatternInternal> T pattern(T pattern, String code, String column) {
    CovTermPattern.CLAUSE_PATTERN.set(named(pattern, code), CLAUSE);
    CovTermPattern.COVERAGE_COLUMN.set(pattern, column);
    // The name is the code plus " term", which is how messages come to read "The coverage term
    // Limit term ...".
    CovTermPattern.NAME.set(pattern, code + " term");
    PCDependencies.getProductModel().addPattern(pattern);
    return pattern;
  }

  public static DirectCovTermPatternInternal direct(String code, String column, String valueType) {
    DirectCovTermPatternInternal pattern = pattern(new DirectCovTermPatternInternal(), code, column);
    // The value type is looked up by name, such as "money" or "other".
    DirectCovTermPatternInternal.VALUE_TYPE.set(pattern, CovTermModelVal.get(valueType));
    return pattern;
  }

  public static void limits(DirectCovTermPatternInternal pattern, Currency currency, String min, String dflt, String max) {
    // Each call adds one more limits entry to the pattern, so calling it twice gives two entries.
    CovTermLimitsInternal limits = new CovTermLimitsInternal();
    CovTermLimits.CURRENCY.set(limits, currency);
    CovTermLimits.MIN_VAL.set(limits, dec(min));
    CovTermLimits.DEFAULT_VALUE.set(limits, dec(dflt));
    CovTermLimits.MAX_VAL.set(limits, dec(max));
    DirectCovTermPatternInternal.LIMITS.add(pattern, limits);
  }

  /** An option pattern on the Deductible column whose options "dN" stand for N. */
  public static OptionCovTermPatternInternal<?> options(String code, String table, int... values) {
    // The options store their public ID in the Deductible String column and use value type Other,
    // so they are not money.
    OptionCovTermPatternInternal<?> pattern = pattern(new OptionCovTermPatternInternal<>(), code, "Deductible");
    OptionCovTermPattern.VALUE_TYPE.set(pattern, CovTermModelVal.get("Other"));
    OptionCovTermPattern.CHOICE_LOOKUP_TABLE_NAME.set(pattern, table);
    for (int value : values) {
      CovTermOptInternal option = named(new CovTermOptInternal(), "d" + value);
      // The defaults are filled in before the code and value are set, so those two fields keep the
      // values given here.
      option.initDefaultValues();
      CovTermOpt.OPTION_CODE.set(option, "d" + value);
      CovTermOpt.VALUE.set(option, BigDecimal.valueOf(value));
      OptionCovTermPattern.OPTIONS.add(pattern, option);
    }
    return pattern;
  }

  public static LookupTable table(String name) {
    // Rows are keyed by option, with one dimension: the state of the clause's owning coverable.
    LookupTable table = new LookupTable(name, CovTermOptLookup.TYPE.get(), Coverable.TYPE.get(), new LookupTableDimension("Clause.OwningCoverable.CoverableState"));
    PCDependencies.getAvailabilityLookupTableManager().addLookupTable(table);
    return table;
  }

  public static Offering offering(Map<String, Object> selections) {
    return new Offering() {
      public <S> S getSelection(Class<S> selectionClass, String key) {
        // A selection is returned only when the stored object is of the requested class. A
        // different selection kind under the same key counts as no selection.
        return selectionClass.isInstance(selections.get(key)) ? selectionClass.cast(selections.get(key)) : null;
      }
    };
  }

  /** A clause in USD, of a coverable in the state, on a line of a period that starts on START. */
  public static TermCov clause(String lineCode, Offering offering, Jurisdiction state) {
    // Each bean points to the same period as its branch, and the term code reaches the period
    // through clause.getBranch.
    PolicyPeriod period = new PolicyPeriod();
    period.setPeriodStart(START);
    period.setEditEffectiveDate(START);
    period.setOffering(offering);
    PolicyLine line = new PolicyLine(period);
    line.setBranch(period);
    line.setPatternCode(lineCode);
    Cov cov = new Cov(line);
    cov.setBranch(period);
    cov.setPolicyLine(line);
    cov.setCoverableState(state);
    TermCov clause = new TermCov(cov);
    clause.setBranch(period);
    clause.setOwningCoverable(cov);
    // The clause uses the shared pattern, so it finds every pattern registered by pattern.
    clause.setPattern(CLAUSE);
    clause.setCurrency(Currency.TC_USD);
    // The reference date is START, so lookup rows are judged on the period start unless a caller
    // changes it.
    clause.setReferenceDate(START);
    return clause;
  }

  /** Commits an active edition of the line, effective a year before START, with the rules the block adds. */
  public static void install(String lineCode, Consumer<InstalledEdition> rules) {
    Transaction.runWithNewBundle((Bundle b) -> {
      InstalledEdition edition = new InstalledEdition(b);
      edition.setLineCode(lineCode);
      // The edition takes effect a year before START, so it is in force on the clauses' dates.
      edition.setEffectiveDate(day(2023, 1, 1));
      edition.setEditionStatus(EditionStatus.TC_ACTIVE);
      // The rules are added inside the block, so they are created in the same bundle as the
      // edition.
      rules.accept(edition);
    });
  }

  /**
   * The id names the pattern or option code the rule governs. The value type may be null, as it is
   * for existence rules.
   */
  public static InstalledRule rule(InstalledEdition edition, APDRuleType type, String id, InstalledRuleValueType valueType) {
    InstalledRule rule = new InstalledRule(edition);
    rule.setType(type);
    rule.setCodeIdentifier(id);
    rule.setValueType(valueType);
    edition.addToRules(rule);
    return rule;
  }

  /**
   * The component is named getCodeIdentifier, so its accessor implements that method of
   * ClausePattern.
   */
  public record ClauseP(String getCodeIdentifier) implements ClausePattern {
    public String getPublicID() { return "pm:" + getCodeIdentifier; }
    public String getDisplayName() { return getCodeIdentifier; }
    public String getClauseName() { return "Coverage"; }
    /**
     * Gives the bean class of the clause, TermCov.
     */
    public String getClauseType() { return TermCov.class.getName(); }
  }

  /**
   * Each property is a clause column, named after the term patterns' column names.
   */
  public static class TermCov extends EffDated implements Coverage {
    public TermCov(KeyableBean owner) { super(owner); }
    /**
     * Only Limit declares a type and scale. The other columns have none, which is why a Ratio
     * value is rounded to four places.
     */
    @ColumnType(value = "money", scale = 2)
    public BigDecimal getLimit() { return (BigDecimal) getFieldValue("Limit"); }
    public void setLimit(BigDecimal value) { setFieldValue("Limit", value); }
    public BigDecimal getRatio() { return (BigDecimal) getFieldValue("Ratio"); }
    public void setRatio(BigDecimal value) { setFieldValue("Ratio", value); }
    public String getDeductible() { return (String) getFieldValue("Deductible"); }
    public void setDeductible(String value) { setFieldValue("Deductible", value); }
    public String getZone() { return (String) getFieldValue("Zone"); }
    public void setZone(String value) { setFieldValue("Zone", value); }
    public Date getStartDate() { return (Date) getFieldValue("StartDate"); }
    public void setStartDate(Date value) { setFieldValue("StartDate", value); }
    public Integer getUnits() { return (Integer) getFieldValue("Units"); }
    public void setUnits(Integer value) { setFieldValue("Units", value); }
    public Boolean getUnitsAvl() { return (Boolean) getFieldValue("UnitsAvl"); }
    public void setUnitsAvl(Boolean value) { setFieldValue("UnitsAvl", value); }
  }

  /**
   * A bare coverable, with its state and policy line set by clause.
   */
  public static class Cov extends Coverable {
    public Cov(KeyableBean owner) { super(owner); }
  }
}
