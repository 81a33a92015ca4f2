package gw.apd.model;

import entity.APDAttribute;
import entity.APDClause;
import entity.APDClauseRule;
import entity.APDCondition;
import entity.APDCoverable;
import entity.APDCoverage;
import entity.APDEdition;
import entity.APDExclusion;
import entity.APDRule;
import entity.APDScheduledItem;
import entity.APDTerm;

import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.function.Function1;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import manifold.internal.runtime.Bootstrap;

import typekey.APDDataExistenceType;
import typekey.APDDropDownType;
import typekey.APDFieldType;
import typekey.APDRuleType;

/**
 * Static helpers whose first argument is the clause (a coverage, condition or exclusion).
 */
public class APDClauseEnhancement {
  private static APDClause ENHANCED$TYPE;

  static {
    Bootstrap.init();
  }

  private static IType termType() {
    return TypeSystem.getByFullName("entity.APDTerm", "_default_");
  }

  private static IType clauseType() {
    return TypeSystem.getByFullName("entity.APDClause", "_default_");
  }

  /** Existence rules of a clause start as optional, as a clause without rules is. */
  public static APDClauseRule createAndAddRule(APDClause clause, APDRuleType ruleType) {
    APDClauseRule rule = new APDClauseRule();
    clause.addToRules(rule);
    if (APDRuleType.TC_EXISTENCE.equals(ruleType)) {
      rule.setDefaultExistence(APDDataExistenceType.TC_OPTIONAL);
    }
    rule.setRuleType(ruleType);
    rule.setPublicID(APDProductLineEnhancement.allocatePublicID(APDCoverableEnhancement.getProductLine(clause.getCoverable())));
    return rule;
  }

  /** A standard term, after the clause's other standard terms. */
  public static APDTerm createAndAddTerm(APDClause clause) {
    return addTerm(clause, getStandardTerms(clause).length + 1, false);
  }

  /** A property of the clause's scheduled item, after its other schedule terms. */
  public static APDTerm createAndAddScheduleTerm(APDClause clause) {
    APDTerm term = addTerm(clause, getScheduleTerms(clause).length + 1, true);
    APDTermEnhancement.updateGenerateAsClauseTermBasedOnType(term);
    return term;
  }

  static APDTerm addTerm(APDClause clause, int sequence, boolean scheduleItemAttribute) {
    APDTerm term = new APDTerm();
    term.setPublicID(APDProductLineEnhancement.allocatePublicID(APDCoverableEnhancement.getProductLine(clause.getCoverable())));
    term.setSequence(sequence);
    term.setScheduleItemAttribute(scheduleItemAttribute);
    clause.addToTerms(term);
    return term;
  }

  /** Removes a term once nothing depends on it; the later terms of its kind move up by one. */
  public static void removeTerm(APDClause clause, APDTerm term) {
    APDAttributeEnhancement.checkIfRemovable(term);
    APDTerm[] siblings = APDTermEnhancement.isScheduleItemProperty(term) || APDTermEnhancement.isScheduleItemTerm(term)
        ? getScheduleTerms(clause) : getStandardTerms(clause);
    for (APDTerm t : siblings) {
      if (t.getSequence() != null && term.getSequence() != null && t.getSequence() > term.getSequence()) {
        t.setSequence(t.getSequence() - 1);
      }
    }
    clause.removeFromTerms(term);
  }

  /** The terms of the clause itself, not those of its scheduled item. */
  public static APDTerm[] getStandardTerms(APDClause clause) {
    return (APDTerm[]) CoreArrayEnhancement.where(clause.getTerms(), new LazyTypeResolver(APDClauseEnhancement::termType), new ScheduleTermFilter(false));
  }

  /** The terms that describe the clause's scheduled items. */
  public static APDTerm[] getScheduleTerms(APDClause clause) {
    return (APDTerm[]) CoreArrayEnhancement.where(clause.getTerms(), new LazyTypeResolver(APDClauseEnhancement::termType), new ScheduleTermFilter(true));
  }

  public static class ScheduleTermFilter extends Function1 {
    private final boolean _schedule;

    static {
      Bootstrap.init();
    }

    public ScheduleTermFilter(boolean schedule) {
      _schedule = schedule;
    }

    @Override
    public final Object invoke(Object o) {
      return Boolean.TRUE.equals(((APDTerm) o).isScheduleItemAttribute()) == _schedule;
    }
  }

  public static boolean isHasSchedule(APDClause clause) {
    return clause.getScheduledItem() != null;
  }

  /** Turning the schedule on adds a scheduled item; turning it off removes it and its schedule terms. */
  public static void setHasSchedule(APDClause clause, boolean hasSchedule) {
    if (hasSchedule && clause.getScheduledItem() == null) {
      APDScheduledItem item = new APDScheduledItem(clause);
      item.setPublicID(APDProductLineEnhancement.allocatePublicID(APDCoverableEnhancement.getProductLine(clause.getCoverable())));
      item.setName(clause.getName());
      clause.setScheduledItem(item);
    } else if (!hasSchedule && clause.getScheduledItem() != null) {
      for (APDTerm t : getScheduleTerms(clause)) {
        clause.removeFromTerms(t);
      }
      APDScheduledItem item = clause.getScheduledItem();
      clause.setScheduledItem(null);
      item.remove();
    }
  }

  public static boolean isHasParent(APDClause clause) {
    return clause.getParentClause() != null;
  }

  public static boolean isIsTopLevelClause(APDClause clause) {
    return clause.getParentClause() == null;
  }

  /** The clauses of the same coverable whose parent clause is this one. */
  public static APDClause[] getSubClauses(APDClause clause) {
    return (APDClause[]) CoreArrayEnhancement.where(clause.getCoverable().getClauses(), new LazyTypeResolver(APDClauseEnhancement::clauseType), new SubClauseFilter(clause));
  }

  public static class SubClauseFilter extends Function1 {
    private final APDClause _parent;

    static {
      Bootstrap.init();
    }

    public SubClauseFilter(APDClause parent) {
      _parent = parent;
    }

    @Override
    public final Object invoke(Object o) {
      return Objects.equals(((APDClause) o).getParentClause(), _parent);
    }
  }

  /** Renumbers the clauses of the coverable that are of this clause's kind. */
  public static void resequenceClausesOfSameType(APDClause clause) {
    if (clause instanceof APDCoverage) {
      APDCoverableEnhancement.resequenceCoverages(clause.getCoverable());
    } else if (clause instanceof APDCondition) {
      APDCoverableEnhancement.resequenceConditions(clause.getCoverable());
    } else if (clause instanceof APDExclusion) {
      APDCoverableEnhancement.resequenceExclusions(clause.getCoverable());
    }
  }

  /** "Cov", "Cond" or "Excl", by the kind of clause. */
  public static String getTypeAbbreviation(APDClause clause) {
    return clause instanceof APDCoverage ? "Cov" : clause instanceof APDCondition ? "Cond" : clause instanceof APDExclusion ? "Excl" : "";
  }

  /** The typekey terms of a typelist drop-down that own their typelist. */
  public static APDAttribute[] getAllTypelists(APDClause clause) {
    List<APDAttribute> result = new ArrayList<>();
    for (APDTerm t : clause.getTerms()) {
      if (APDFieldType.TC_TYPEKEY.equals(t.getType()) && APDDropDownType.TC_TYPELIST.equals(t.getDropDownType())
          && t.getOwningDropDown() == null && t.getTypelist() != null) {
        result.add(t);
      }
    }
    return result.toArray(new APDAttribute[0]);
  }

  /** The attributes of the coverable and its ancestors that a rule of this clause may test. */
  public static APDAttribute[] getRuleCandidates(APDClause clause) {
    return APDCoverableEnhancement.getRuleCandidates(clause.getCoverable());
  }

  /** The clause's own standard terms of a term type, then those of the coverable's ancestors. */
  public static APDTerm[] getCovTermRuleCandidates(APDClause clause) {
    List<APDTerm> result = new ArrayList<>();
    for (APDTerm t : getStandardTerms(clause)) {
      if (APDFieldType.TF_TERMTYPES.getTypeKeys().contains(t.getType())) {
        result.add(t);
      }
    }
    result.addAll(CoreArrayEnhancement.toList(APDCoverableEnhancement.getCovTermRuleCandidates(clause.getCoverable())));
    return result.toArray(new APDTerm[0]);
  }

  /** The numeric standard terms of the clause, then the basis candidates of its coverable. */
  public static APDAttribute[] getBasisCandidates(APDClause clause) {
    List<APDAttribute> result = new ArrayList<>();
    for (APDTerm t : getStandardTerms(clause)) {
      if (APDCoverableEnhancement.isNumeric(t)) {
        result.add(t);
      }
    }
    result.addAll(CoreArrayEnhancement.toList(APDCoverableEnhancement.getBasisCandidates(clause.getCoverable(), true, true)));
    return result.toArray(new APDAttribute[0]);
  }

  /** The clause's rule of the type in force for the edition. */
  public static APDClauseRule getEditionRule(APDClause clause, APDEdition edition, APDRuleType ruleType) {
    return clause == null ? null : (APDClauseRule) editionRule(clause.getRules(), edition, ruleType, false);
  }

  /** The clause's rule of the type in force before the edition. */
  public static APDClauseRule getPriorRule(APDClause clause, APDEdition edition, APDRuleType ruleType) {
    return clause == null ? null : (APDClauseRule) editionRule(clause.getRules(), edition, ruleType, true);
  }

  /**
   * Of the rules of the type, the one of the latest edition not after the given one (strictly
   * before it when prior is set). A rule without an edition comes before every edition.
   */
  static APDRule editionRule(APDRule[] rules, APDEdition edition, APDRuleType ruleType, boolean prior) {
    Date limit = edition == null ? null : edition.getEffectiveDate();
    APDRule best = null;
    Date bestDate = null;
    for (APDRule r : rules) {
      if (!Objects.equals(r.getRuleType(), ruleType)) {
        continue;
      }
      Date d = r.getEdition() == null ? null : r.getEdition().getEffectiveDate();
      boolean inForce = d == null ? !(prior && edition == null)
          : limit != null && (prior ? d.before(limit) : !d.after(limit));
      if (inForce && (best == null || (d != null && (bestDate == null || d.after(bestDate))))) {
        best = r;
        bestDate = d;
      }
    }
    return best;
  }
}
