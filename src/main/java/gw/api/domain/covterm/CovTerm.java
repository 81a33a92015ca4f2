package gw.api.domain.covterm;

import entity.Clause;
import entity.PolicyLine;

import gw.api.productmodel.CovTermPattern;
import gw.api.web.productmodel.ProductModelSyncIssue;

import java.util.List;

import typekey.CovTermModelType;

/**
 * A coverage term of a clause: the value its pattern keeps in a column of the clause.
 */
public interface CovTerm {
  String getValueTypeName();

  CovTermModelType getModelType();

  CovTermPattern getPattern();

  String getPatternCode();

  String getPatternPublicId();

  String getPatternCodeIdentifier();

  Clause getClause();

  String getClauseType();

  void setValueFromString(String value);

  String getValueAsString();

  String getDisplayName();

  /**
   * The value as shown to users; empty when there is none.
   */
  String getDisplayValue();

  /**
   * The issues that keep the term's value out of step with the product model.
   */
  List<? extends ProductModelSyncIssue> checkCovTermValue();

  List<? extends ProductModelSyncIssue> checkCovTermValueByLine(PolicyLine policyLine);
}
