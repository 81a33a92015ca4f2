/*
 * Provides the fallback edition that DatabaseProductEditionFinder returns when a line has no
 * installed edition, or none that is effective at the line's period start. Every rule getter
 * returns null, which ProductEditionService turns into RuleResult.NoRules. The clause methods
 * describe a flat structure in which each identifier is a top-level clause with no parent and no
 * sub clauses.
 */
package gw.api.productedition;

import com.elnovio.pc.api.productedition.RuleSet;

import gw.api.productmodel.ClausePattern;

import typekey.AvailabilityType;
import typekey.ExistenceType;

/**
 * ProductEdition without any rules, used when no installed edition applies.
 */
public class EmptyProductEdition
  implements ProductEdition
{
  @Override
  public RuleSet<Boolean> getEditabilityRules(String codeIdentifier) {
    // Null rather than an empty rule set signals that there are no rules, and
    // ProductEditionService checks for null before evaluating.
    return null;
  }

  @Override
  public RuleSet<Boolean> getVisibilityRules(String codeIdentifier) {
    return null;
  }

  @Override
  public RuleSet<AvailabilityType> getAvailabilityRules(String codeIdentifier) {
    return null;
  }

  @Override
  public RuleSet<ExistenceType> getExistenceRules(String codeIdentifier) {
    return null;
  }

  @Override
  public <T> RuleSet<T> getDefaultValueRules(String codeIdentifier) {
    return null;
  }

  @Override
  public boolean hasDependents(String identifier) {
    return false;
  }

  @Override
  public <T> RuleSet<T> getMinValueRules(String codeIdentifier) {
    return null;
  }

  @Override
  public <T> RuleSet<T> getMaxValueRules(String codeIdentifier) {
    return null;
  }

  @Override
  public RuleSet<Boolean> getRequiredForQuoteRules(String codeIdentifier) {
    return null;
  }

  @Override
  public RuleSet<Boolean> getRequiredForBindRules(String codeIdentifier) {
    return null;
  }

  @Override
  public RuleSet<Boolean> getRequiredForIssueRules(String codeIdentifier) {
    return null;
  }

  @Override
  public boolean isTopLevelClause(String codeIdentifier) {
    return true;
  }

  @Override
  public ClausePattern getParentClause(String codeIdentifier) {
    return null;
  }

  @Override
  public boolean hasSubClauses(String codeIdentifier) {
    return false;
  }

  @Override
  public ClausePattern[] getSubClauses(String parentCodeIdentifier) {
    // A fresh zero-length array instead of null lets callers loop over the result without a null
    // check.
    return new ClausePattern[0];
  }
}
