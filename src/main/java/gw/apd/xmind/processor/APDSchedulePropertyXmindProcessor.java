/*
 * Matches or creates one schedule term for a mind-map attribute node under a scheduled item, then
 * fills it through the inherited node handling. handleNode first looks among the terms of the
 * scheduled item's owning clause for one whose label equals the node title. A match is added to
 * the current transaction for editing; otherwise a new schedule term is created on that clause.
 * The inherited handleNode then populates the term, and dropdown columns and the
 * generate-as-clause-term setting are adjusted afterwards.
 */
package gw.apd.xmind.processor;

import entity.APDAttribute;
import entity.APDClause;
import entity.APDDropdownEntry;
import entity.APDField;
import entity.APDScheduledItem;
import entity.APDTerm;

import gw.apd.model.APDClauseEnhancement;
import gw.apd.model.APDScheduledItemEnhancement;
import gw.apd.model.APDTermEnhancement;
import gw.apd.xmind.XMindImportHelper;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.function.Function1;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.transaction.Transaction;
import gw.xml.XmlElement;

import manifold.internal.runtime.Bootstrap;

import typekey.APDDropDownType;

public class APDSchedulePropertyXmindProcessor extends AbstractAttributeXmindProcessor<APDTerm>
    implements IGosuClassObject {

  /**
   * Scheduled item whose owning clause supplies the existing terms and receives any new term; when
   * null, no term is matched and the clause passed for creation is null.
   */
  APDScheduledItem _scheduledItemEntity;

  static {
    Bootstrap.init();
  }

  private static IType termType() {
    return TypeSystem.getByFullName("entity.APDTerm", "_default_");
  }

  public APDSchedulePropertyXmindProcessor(APDScheduledItem aScheduledItemEntity, XMindImportHelper helper) {
    // The APDTerm type is looked up only when the resolver is first asked for it, not when the
    // processor is built.
    super(new LazyTypeResolver(APDSchedulePropertyXmindProcessor::termType));
    _scheduledItemEntity = aScheduledItemEntity;
    _helper = helper;
  }

  @Override
  public APDTerm handleNode(XmlElement termNode, boolean defaultCodegenFields) {
    // The first term whose label equals the node title is reused, so re-importing a node with an
    // unchanged title updates that term instead of adding a second one.
    APDClause owningClause = _scheduledItemEntity == null
        ? null : APDScheduledItemEnhancement.getOwningClause(_scheduledItemEntity);
    APDTerm[] terms = owningClause == null ? null : owningClause.getTerms();
    TermLabelMatcher termMatcher = new TermLabelMatcher(new XmlElement[]{termNode});
    super._attributeEntity = (APDTerm) CoreArrayEnhancement.firstWhere(terms, termMatcher);
    if (super._attributeEntity != null) {
      // Adding the matched term to the current transaction makes it editable there, and the
      // returned reference replaces the one found in the clause.
      super._attributeEntity = (APDAttribute) Transaction.getCurrent().add(super._attributeEntity);
    } else {
      APDClause clause = _scheduledItemEntity == null
          ? null : APDScheduledItemEnhancement.getOwningClause(_scheduledItemEntity);
      super._attributeEntity = APDClauseEnhancement.createAndAddScheduleTerm(clause);
    }
    // The inherited handling must run after _attributeEntity is set, because it fills the entity
    // chosen above.
    APDTerm termEntity = (APDTerm) super.handleNode(termNode, defaultCodegenFields);
    APDDropDownType dropDownType = termEntity == null ? null : termEntity.getDropDownType();
    // Dropdown columns are read from the node when the dropdown type is null or anything except
    // TC_TYPELIST; typelist-backed terms skip this step.
    if (dropDownType != APDDropDownType.TC_TYPELIST
        && (dropDownType == null || !dropDownType.equals(APDDropDownType.TC_TYPELIST))) {
      populateTermDropdownColumns(termNode, termEntity == null ? null : termEntity.getDropdownColumns());
    }
    APDTermEnhancement.updateGenerateAsClauseTermBasedOnType(termEntity);
    return termEntity;
  }

  @Override
  protected boolean isTermProcessor() {
    return true;
  }

  /**
   * Does nothing, so no child attribute nodes are processed beneath dropdown entries of schedule
   * terms.
   */
  @Override
  public void handleChildAttributeNodes(XmlElement dropdownNode, APDDropdownEntry dropdownEntry,
      boolean defaultCodegenFields) {
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }

  public class TermLabelMatcher extends Function1 {

    private final XmlElement[] termNode;

    static {
      Bootstrap.init();
    }

    public TermLabelMatcher(XmlElement[] termNode) {
      this.termNode = termNode;
    }

    /**
     * Compares a term's label with the title of the single node held in termNode; the title is
     * read again on each call.
     */
    @Override
    public final Object invoke(Object o) {
      APDTerm t = (APDTerm) o;
      String label = t == null ? null : t.getLabel();
      String title = AbstractXmindProcessor.extractTitle(termNode[0]);
      // Equal strings or two nulls match: label "Limit" with title "Limit" gives true, while a
      // null label with title "Limit" gives false.
      return label == title || label != null && title != null && label.equals(title);
    }

  }

}
