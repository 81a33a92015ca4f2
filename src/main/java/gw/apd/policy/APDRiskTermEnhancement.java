/*
 * Reorders risk terms within their risk clause and decides whether a term may be edited in the UI.
 * moveUp and moveDown use PreviousTermBlock or NextTermBlock to find the sibling term whose
 * attribute sequence is exactly one below or above. They then swap the two sequence numbers,
 * adding any attribute without a bundle to the current transaction's bundle first. isEditableInUI
 * only checks the term's availability against the editable-existence type filter, with no date
 * comparison.
 */
package gw.apd.policy;

import entity.APDAttribute;
import entity.APDRiskClause;
import entity.APDRiskTerm;

import gw.entity.ITypeFilter;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.function.Function1;
import gw.pl.persistence.core.Bundle;
import gw.transaction.Transaction;

import java.util.List;

import manifold.internal.runtime.Bootstrap;

import typekey.APDDataExistenceType;

public class APDRiskTermEnhancement {

  static {
    Bootstrap.init();
  }

  private static APDRiskTerm ENHANCED$TYPE;

  public static void moveUp(APDRiskTerm term) {
    APDRiskClause clause = term == null ? null : term.getRiskClause();
    APDRiskTerm[] riskTerms = clause == null ? null : clause.getRiskTerms();
    PreviousTermBlock previousTermMatcher = new PreviousTermBlock(term);
    // A null term, a term without a clause, or a clause with no term array raises
    // NullPointerException, even though the matcher was already built.
    if (riskTerms == null) {
      throw new NullPointerException();
    }
    // Only a term whose sequence is exactly one less matches; the first term, or one after a gap,
    // finds none and nothing is changed.
    APDRiskTerm previousTerm = (APDRiskTerm) CoreArrayEnhancement.firstWhere(riskTerms, previousTermMatcher);
    if (previousTerm != null) {
      Bundle bndle = Transaction.getCurrent();
      // Attributes not yet in a bundle are added to the current one before editing
      APDAttribute termAttribute = term == null ? null : term.getAttribute();
      // add returns the entity to edit, and a current transaction is needed whenever either
      // attribute lacks a bundle.
      APDAttribute currField = ((termAttribute == null ? null : termAttribute.getBundle()) == null)
          ? (APDAttribute) bndle.add(termAttribute) : termAttribute;
      APDAttribute previousAttribute = previousTerm.getAttribute();
      APDAttribute prevField = ((previousAttribute == null ? null : previousAttribute.getBundle()) == null)
          ? (APDAttribute) bndle.add(previousAttribute) : previousAttribute;
      // With the term at 4 and its predecessor at 3, the term becomes 3 and the predecessor 4;
      // other terms keep their numbers.
      currField.setSequence(currField.getSequence() - 1);
      prevField.setSequence(prevField.getSequence() + 1);
    }
  }

  /**
   * Matches the risk term whose sequence directly precedes the given term's sequence.
   */
  public static class PreviousTermBlock extends Function1 {

    static {
      Bootstrap.init();
    }

    private final APDRiskTerm riskTerm;

    public PreviousTermBlock(APDRiskTerm riskTerm) {
      super();
      this.riskTerm = riskTerm;
    }

    @Override
    public final Object invoke(Object ctx) {
      APDRiskTerm candidate = (APDRiskTerm) ctx;
      APDAttribute attribute = candidate == null ? null : candidate.getAttribute();
      Integer sequence = attribute == null ? null : attribute.getSequence();
      APDAttribute ownAttribute = riskTerm == null ? null : riskTerm.getAttribute();
      // The target sequence is recomputed on each invoke from the captured term's attribute.
      Integer wanted = ownAttribute.getSequence() - 1;
      // compareTo compares values; a candidate lacking an attribute or sequence never matches
      // because wanted is never null.
      return sequence == wanted || sequence != null && sequence.compareTo(wanted) == 0;
    }
  }

  public static void moveDown(APDRiskTerm term) {
    APDRiskClause clause = term == null ? null : term.getRiskClause();
    APDRiskTerm[] riskTerms = clause == null ? null : clause.getRiskTerms();
    NextTermBlock nextTermMatcher = new NextTermBlock(term);
    if (riskTerms == null) {
      throw new NullPointerException();
    }
    // The last term, or one before a gap in the numbering, has no successor and leaves all
    // sequences as they were.
    APDRiskTerm nextTerm = (APDRiskTerm) CoreArrayEnhancement.firstWhere(riskTerms, nextTermMatcher);
    if (nextTerm != null) {
      Bundle bndle = Transaction.getCurrent();
      APDAttribute termAttribute = term == null ? null : term.getAttribute();
      APDAttribute currField = ((termAttribute == null ? null : termAttribute.getBundle()) == null)
          ? (APDAttribute) bndle.add(termAttribute) : termAttribute;
      APDAttribute nextAttribute = nextTerm.getAttribute();
      APDAttribute nextField = ((nextAttribute == null ? null : nextAttribute.getBundle()) == null)
          ? (APDAttribute) bndle.add(nextAttribute) : nextAttribute;
      // With the term at 4 and its successor at 5, the successor becomes 4 and the term 5.
      nextField.setSequence(nextField.getSequence() - 1);
      currField.setSequence(currField.getSequence() + 1);
    }
  }

  /**
   * Matches the risk term whose sequence directly follows the given term's sequence.
   */
  public static class NextTermBlock extends Function1 {

    static {
      Bootstrap.init();
    }

    private final APDRiskTerm riskTerm;

    public NextTermBlock(APDRiskTerm riskTerm) {
      super();
      this.riskTerm = riskTerm;
    }

    @Override
    public final Object invoke(Object ctx) {
      APDRiskTerm candidate = (APDRiskTerm) ctx;
      APDAttribute attribute = candidate == null ? null : candidate.getAttribute();
      Integer sequence = attribute == null ? null : attribute.getSequence();
      APDAttribute ownAttribute = riskTerm == null ? null : riskTerm.getAttribute();
      Integer wanted = ownAttribute.getSequence() + 1;
      return sequence == wanted || sequence != null && sequence.compareTo(wanted) == 0;
    }
  }

  public static boolean isEditableInUI(APDRiskTerm riskTerm) {
    ITypeFilter filter = APDDataExistenceType.TF_EDITABLEFIELDEXISTENCE;
    List<?> list = filter == null ? null : filter.getTypeKeys();
    APDDataExistenceType availability = riskTerm == null ? null : APDDataFieldEnhancement.getAvailability(riskTerm);
    // Unlike the risk-field check, membership in the editable type keys is the only condition
    // here.
    return list.contains(availability);
  }
}
