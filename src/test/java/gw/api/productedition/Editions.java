/*
 * Static helpers shared by the product edition tests. start resets the store and services. install
 * commits an InstalledEdition after a block adds rules to it, using rule, existence, element and
 * subClause. coverable builds a period, a line and a Cov whose period start picks the applicable
 * edition. termPattern and pattern supply product model objects keyed by code identifier. Rule ids
 * are plain strings such as "CovA", "Cov.Limit" or "CovATerm.Suggested", and match these keys.
 */
package gw.api.productedition;

import com.elnovio.pc.system.dependency.PCDependencies;
import com.elnovio.pc.system.dependency.ProductionPCDependencySet;
import com.elnovio.pl.system.dependency.Startable;

import entity.Coverable;
import entity.InstalledClauseHierarchy;
import entity.InstalledEdition;
import entity.InstalledRule;
import entity.InstalledRuleElement;
import entity.PolicyLine;
import entity.PolicyPeriod;

import gw.api.productmodel.ClausePattern;
import gw.api.productmodel.TypekeyCovTermPattern;
import gw.pl.persistence.core.BeanStore;
import gw.pl.persistence.core.Bundle;
import gw.transaction.Transaction;

import java.lang.reflect.Proxy;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.function.Consumer;

import typekey.APDDataExistenceType;
import typekey.APDRuleType;
import typekey.EditionStatus;

/** Beans and start-up shared by the product edition tests. */
final class Editions {
  /**
   * Editions and coverables must carry the same line code for the rules to apply. The other code
   * used in the tests, BOPLine, shows that an edition for another line is ignored.
   */
  static final String LINE = "PALine";

  /** An empty store, the start's services registered, the finder started, the service reading it. */
  static void start() {
    BeanStore.clear();
    // Services are registered before the finder is fetched and started, so the finder sees the
    // production set.
    ProductionPCDependencySet.setDependencies();
    ((Startable) PCDependencies.getProductEditionFinder()).start();
    ProductEditionService.reset();
  }

  static Date day(int year, int month, int day) {
    // Midnight in the system zone, so a period that starts on an edition's effective day counts as
    // on or after it.
    return Date.from(LocalDate.of(year, month, day).atStartOfDay(ZoneId.systemDefault()).toInstant());
  }

  /** Commits an edition of the line with the rules the block adds. */
  static void install(String line, Date effective, EditionStatus status, Consumer<InstalledEdition> rules) {
    Transaction.runWithNewBundle((Bundle b) -> {
      InstalledEdition e = new InstalledEdition(b);
      e.setLineCode(line);
      e.setEffectiveDate(effective);
      e.setEditionStatus(status);
      rules.accept(e);
    });
  }

  static InstalledRule rule(InstalledEdition e, APDRuleType type, String id) {
    InstalledRule r = new InstalledRule(e);
    r.setType(type);
    r.setCodeIdentifier(id);
    // The rule is both built against the edition and added to its rules list.
    e.addToRules(r);
    return r;
  }

  static InstalledRule existence(InstalledEdition e, String id, APDDataExistenceType dflt) {
    InstalledRule r = rule(e, APDRuleType.TC_EXISTENCE, id);
    r.setDefaultExistence(dflt);
    return r;
  }

  /**
   * seq orders the elements, and the first one in sequence whose condition holds is the one used.
   * existence may be null for value rules, which set a value on the element instead. Every element
   * is marked valid.
   */
  static InstalledRuleElement element(InstalledRule r, int seq, String condition, APDDataExistenceType existence) {
    InstalledRuleElement el = new InstalledRuleElement(r);
    el.setSequence(seq);
    el.setCondition(condition);
    el.setExistence(existence);
    el.setValid(true);
    r.addToElements(el);
    return el;
  }

  static void subClause(InstalledEdition e, String sub, String parent) {
    InstalledClauseHierarchy h = new InstalledClauseHierarchy(e);
    h.setCodeIdentifier(sub);
    h.setParentCodeIdentifier(parent);
    e.addToClauseHierarchy(h);
  }

  /** A line of a period that starts on the given day, and a coverable on it. */
  static Cov coverable(String lineCode, Date periodStart) {
    // The period start is what the tests vary to pick an edition. For example, 2019-06-01 comes
    // before a 2020 edition, so no rules are found.
    PolicyPeriod period = new PolicyPeriod();
    period.setPeriodStart(periodStart);
    PolicyLine line = new PolicyLine(period);
    line.setPatternCode(lineCode);
    line.setBranch(period);
    Cov cov = new Cov(line);
    cov.setPolicyLine(line);
    cov.setBranch(period);
    return cov;
  }

  /** A typekey coverage term pattern that answers only its code identifier. */
  static TypekeyCovTermPattern termPattern(String code) {
    // Every call other than getCodeIdentifier returns null, so only code that reads the code
    // identifier can use this object.
    return (TypekeyCovTermPattern) Proxy.newProxyInstance(Editions.class.getClassLoader(), new Class<?>[]{TypekeyCovTermPattern.class},
        (proxy, method, args) -> method.getName().equals("getCodeIdentifier") ? code : null);
  }

  static Pattern pattern(String code) {
    // Registering with the product model lets lookups by code return this same instance, as
    // getParentClause is expected to.
    Pattern p = new Pattern(code);
    PCDependencies.getProductModel().addPattern(p);
    return p;
  }

  /** A coverable with a limit and its availability flag. */
  public static class Cov extends Coverable {
    Cov(PolicyLine owner) {
      super(owner);
    }

    public Integer getLimit() {
      // Values are kept by field name. Limit, LimitAvl and Kind are the names that prop and ids
      // such as "Cov.Limit" refer to.
      return (Integer) getFieldValue("Limit");
    }

    public void setLimit(Integer value) {
      setFieldValue("Limit", value);
    }

    public Boolean getLimitAvl() {
      return (Boolean) getFieldValue("LimitAvl");
    }

    public void setLimitAvl(Boolean value) {
      setFieldValue("LimitAvl", value);
    }

    public typekey.ExistenceType getKind() {
      return (typekey.ExistenceType) getFieldValue("Kind");
    }

    public void setKind(typekey.ExistenceType value) {
      setFieldValue("Kind", value);
    }
  }

  /**
   * The record component is named getCodeIdentifier so that its accessor implements
   * ClausePattern's method of that name. The public ID and display name both reuse the code.
   */
  record Pattern(String getCodeIdentifier) implements ClausePattern {
    public String getPublicID() {
      return getCodeIdentifier;
    }

    public String getDisplayName() {
      return getCodeIdentifier;
    }

    public String getClauseName() {
      return "Coverage";
    }

    public String getClauseType() {
      return "Coverage";
    }
  }
}
