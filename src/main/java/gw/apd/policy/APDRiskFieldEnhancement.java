/*
 * Reorders risk fields within their risk coverable and decides whether a field may be edited in
 * the UI. moveUp and moveDown each build a matcher, PreviousFieldBlock or NextFieldBlock, that
 * picks the sibling whose attribute sequence is exactly one below or one above the given field's.
 * They then swap the two sequence numbers, first adding any attribute that has no bundle to the
 * current transaction's bundle. isEditableInUI checks the field's availability against the
 * editable-existence type filter and, for coverables other than product lines, also requires
 * matching effective dates.
 */
package gw.apd.policy;

import entity.APDAttribute;
import entity.APDCoverable;
import entity.APDProductLine;
import entity.APDRiskCoverable;
import entity.APDRiskField;

import gw.apd.model.APDAttributeEnhancement;
import gw.entity.ITypeFilter;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.function.Function1;
import gw.pl.persistence.core.Bundle;
import gw.transaction.Transaction;

import java.util.Date;
import java.util.List;

import manifold.internal.runtime.Bootstrap;

import typekey.APDDataExistenceType;

public class APDRiskFieldEnhancement {

  static {
    Bootstrap.init();
  }

  private static APDRiskField ENHANCED$TYPE;

  public static void moveUp(APDRiskField risk) {
    APDRiskCoverable coverable = risk == null ? null : risk.getRiskCoverable();
    APDRiskField[] rflds = coverable == null ? null : coverable.getRiskFields();
    PreviousFieldBlock previousFieldMatcher = new PreviousFieldBlock(risk);
    // The matcher is built before this check, but a null risk, a risk without a coverable, or a
    // coverable with no field array all end here with a NullPointerException.
    if (rflds == null) {
      throw new NullPointerException();
    }
    // Only a sibling whose sequence is exactly one less matches; the first field in order, or one
    // sitting after a gap in the numbering, finds none and the method changes nothing.
    APDRiskField previousField = (APDRiskField) CoreArrayEnhancement.firstWhere(rflds, previousFieldMatcher);
    if (previousField != null) {
      Bundle bndle = Transaction.getCurrent();
      // Attributes not yet in a bundle are added to the current one before editing
      APDAttribute riskAttribute = risk == null ? null : risk.getAttribute();
      // The entity returned by add is the one edited, so the change lands in the current bundle; a
      // current transaction is needed whenever either attribute has no bundle.
      APDAttribute currField = ((riskAttribute == null ? null : riskAttribute.getBundle()) == null)
          ? (APDAttribute) bndle.add(riskAttribute) : riskAttribute;
      APDAttribute previousAttribute = previousField.getAttribute();
      APDAttribute prevField = ((previousAttribute == null ? null : previousAttribute.getBundle()) == null)
          ? (APDAttribute) bndle.add(previousAttribute) : previousAttribute;
      // Swaps positions: with the field at 3 and its predecessor at 2, the field becomes 2 and the
      // predecessor 3, and no other sibling is renumbered.
      currField.setSequence(currField.getSequence() - 1);
      prevField.setSequence(prevField.getSequence() + 1);
    }
  }

  /**
   * Matches the risk field whose sequence directly precedes the given field's sequence.
   */
  public static class PreviousFieldBlock extends Function1 {

    static {
      Bootstrap.init();
    }

    private final APDRiskField riskField;

    public PreviousFieldBlock(APDRiskField riskField) {
      super();
      this.riskField = riskField;
    }

    @Override
    public final Object invoke(Object ctx) {
      APDRiskField field = (APDRiskField) ctx;
      APDAttribute attribute = field == null ? null : field.getAttribute();
      Integer sequence = attribute == null ? null : attribute.getSequence();
      APDAttribute ownAttribute = riskField == null ? null : riskField.getAttribute();
      // The wanted value is recomputed on every call from the captured field's attribute, so it
      // reflects the sequence at the moment firstWhere tests each candidate.
      Integer wanted = ownAttribute.getSequence() - 1;
      // The reference check is backed by compareTo, which compares values; a candidate with no
      // attribute or no sequence never matches because wanted is never null.
      return sequence == wanted || sequence != null && sequence.compareTo(wanted) == 0;
    }
  }

  public static void moveDown(APDRiskField risk) {
    APDRiskCoverable coverable = risk == null ? null : risk.getRiskCoverable();
    APDRiskField[] rflds = coverable == null ? null : coverable.getRiskFields();
    NextFieldBlock nextFieldMatcher = new NextFieldBlock(risk);
    // Same precondition as moveUp: a null array from any step raises NullPointerException.
    if (rflds == null) {
      throw new NullPointerException();
    }
    // The last field in order, or one before a gap, has no successor and leaves every sequence
    // unchanged.
    APDRiskField nextRiskField = (APDRiskField) CoreArrayEnhancement.firstWhere(rflds, nextFieldMatcher);
    if (nextRiskField != null) {
      Bundle bndle = Transaction.getCurrent();
      APDAttribute riskAttribute = risk == null ? null : risk.getAttribute();
      APDAttribute currField = ((riskAttribute == null ? null : riskAttribute.getBundle()) == null)
          ? (APDAttribute) bndle.add(riskAttribute) : riskAttribute;
      APDAttribute nextAttribute = nextRiskField.getAttribute();
      APDAttribute nextField = ((nextAttribute == null ? null : nextAttribute.getBundle()) == null)
          ? (APDAttribute) bndle.add(nextAttribute) : nextAttribute;
      // Mirror of moveUp: with the field at 3 and its successor at 4, the successor becomes 3 and
      // the field 4.
      nextField.setSequence(nextField.getSequence() - 1);
      currField.setSequence(currField.getSequence() + 1);
    }
  }

  /**
   * Matches the risk field whose sequence directly follows the given field's sequence.
   */
  public static class NextFieldBlock extends Function1 {

    static {
      Bootstrap.init();
    }

    private final APDRiskField riskField;

    public NextFieldBlock(APDRiskField riskField) {
      super();
      this.riskField = riskField;
    }

    @Override
    public final Object invoke(Object ctx) {
      APDRiskField field = (APDRiskField) ctx;
      APDAttribute attribute = field == null ? null : field.getAttribute();
      Integer sequence = attribute == null ? null : attribute.getSequence();
      APDAttribute ownAttribute = riskField == null ? null : riskField.getAttribute();
      Integer wanted = ownAttribute.getSequence() + 1;
      return sequence == wanted || sequence != null && sequence.compareTo(wanted) == 0;
    }
  }

  public static boolean isEditableInUI(APDRiskField risk) {
    APDAttribute attribute = risk == null ? null : risk.getAttribute();
    APDCoverable cb = attribute == null ? null : APDAttributeEnhancement.getCoverable(attribute);
    ITypeFilter filter = APDDataExistenceType.TF_EDITABLEFIELDEXISTENCE;
    List<?> list = filter == null ? null : filter.getTypeKeys();
    APDDataExistenceType availability = risk == null ? null : APDDataFieldEnhancement.getAvailability(risk);
    // For a product-line coverable the availability test alone decides; a null coverable is not a
    // product line and falls through to the date check below.
    if (cb instanceof APDProductLine) {
      return list.contains(availability);
    }
    if (list.contains(availability)) {
      // Outside product lines the field must also share the risk coverable's effective date
      Date fieldDate = risk == null ? null : risk.getEffectiveDate();
      APDRiskCoverable coverable = risk == null ? null : risk.getRiskCoverable();
      Date coverableDate = coverable == null ? null : coverable.getEffectiveDate();
      // Two null dates count as equal here; otherwise Date.equals compares the exact millisecond
      // value.
      return fieldDate == coverableDate || fieldDate != null && fieldDate.equals(coverableDate);
    }
    // An availability outside the editable type keys means not editable, whatever the dates.
    return false;
  }
}
