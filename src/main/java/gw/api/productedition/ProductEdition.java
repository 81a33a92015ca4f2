/*
 * Defines the per-edition lookup of rule sets and clause structure, keyed by the string identifier
 * that a ProductEditionKey builds. ProductEditionService calls one getter per evaluation and wraps
 * the result, while EmptyProductEdition answers every getter with null or an empty structure.
 */
package gw.api.productedition;

import com.elnovio.pc.api.productedition.RuleSet;

import gw.api.productmodel.ClausePattern;

import typekey.AvailabilityType;
import typekey.ExistenceType;

public interface ProductEdition {

  /**
   * ProductEditionService reads a null return as no rules for that identifier, not as an error.
   */
  RuleSet<Boolean>         getEditabilityRules(String codeIdentifier);
  RuleSet<Boolean>         getVisibilityRules(String codeIdentifier);
  RuleSet<AvailabilityType> getAvailabilityRules(String codeIdentifier);
  RuleSet<ExistenceType>   getExistenceRules(String codeIdentifier);
  <T> RuleSet<T>           getDefaultValueRules(String codeIdentifier);
  boolean                  hasDependents (String codeIdentifier);

  <T> RuleSet<T>           getMinValueRules(String codeIdentifier);
  <T> RuleSet<T>           getMaxValueRules(String codeIdentifier);
  RuleSet<Boolean>         getRequiredForQuoteRules(String codeIdentifier);
  RuleSet<Boolean>         getRequiredForBindRules(String codeIdentifier);
  RuleSet<Boolean>         getRequiredForIssueRules(String codeIdentifier);

  // Clause lookup
  boolean                 isTopLevelClause(String codeIdentifier);
  ClausePattern           getParentClause(String codeIdentifier);  // Null means top level
  boolean                 hasSubClauses(String codeIdentifier);
  ClausePattern[]         getSubClauses(String codeIdentifier);
}
