/*
 * Imports one clause topic that hangs under a scheduled item. The clause kind comes from the
 * topic's markers in the same order the coverable processor uses: coverage, then condition, else
 * exclusion. An existing top-level clause of that kind and title on the item is reused; otherwise
 * one is added to the item itself. The base processor then fills the clause, and its result is
 * returned.
 */
package gw.apd.xmind.processor;

import entity.APDClause;
import entity.APDClauseCategory;
import entity.APDCondition;
import entity.APDCoverage;
import entity.APDExclusion;
import entity.APDScheduledItem;

import gw.apd.model.APDCoverableEnhancement;
import gw.apd.model.APDScheduledItemEnhancement;
import gw.apd.xmind.XMindImportHelper;
import gw.api.locale.DisplayKey;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.xml.XmlElement;

import manifold.internal.runtime.Bootstrap;

/**
 * Imports a clause topic below a scheduled item: a clause of the item itself, of the kind its
 * marker names, in the category of the item's owning clause. It has no sub-clauses, so every
 * clause topic below it is invalid.
 */
public class APDLinkedClauseXmindProcessor extends AbstractClauseXmindProcessor<APDClause> implements IGosuClassObject {
  static {
    Bootstrap.init();
  }

  final APDScheduledItem _scheduledItemEntity;

  public APDLinkedClauseXmindProcessor(APDScheduledItem scheduledItem, XMindImportHelper helper) {
    // No type resolver is passed, only an empty marker array.
    super(new String[0]);
    _scheduledItemEntity = scheduledItem;
    _helper = helper;
  }

  @Override
  public APDClause handleNode(XmlElement clauseNode, boolean forSync) {
    // The item's owning clause must exist; its category is used for every clause added here,
    // whatever its kind.
    APDClauseCategory category = APDScheduledItemEnhancement.getOwningClause(_scheduledItemEntity).getClauseCategory();
    String title = extractTitle(clauseNode);
    APDClause[] clauses = _scheduledItemEntity.getClauses();
    if (extractMarkerID(clauseNode, MARKERS_FOR_COVERAGE) != null) {
      // The parent is null, so only clauses of the item that have no parent are matched.
      _clauseEntity = APDCoverableXmindProcessor.findClause(clauses, APDCoverage.class, title, null);
      _clauseEntity = _clauseEntity != null ? _clauseEntity : APDCoverableEnhancement.addCoverage(_scheduledItemEntity, category);
    } else if (extractMarkerID(clauseNode, MARKERS_FOR_CONDITION) != null) {
      _clauseEntity = APDCoverableXmindProcessor.findClause(clauses, APDCondition.class, title, null);
      _clauseEntity = _clauseEntity != null ? _clauseEntity : APDCoverableEnhancement.addCondition(_scheduledItemEntity, category);
    } else {
      _clauseEntity = APDCoverableXmindProcessor.findClause(clauses, APDExclusion.class, title, null);
      _clauseEntity = _clauseEntity != null ? _clauseEntity : APDCoverableEnhancement.addExclusion(_scheduledItemEntity, category);
    }
    // Unlike the other clause processors, this returns what the base handleNode returns.
    return super.handleNode(clauseNode, forSync);
  }

  @Override
  protected String getXmindClauseTypeName() {
    return DisplayKey.get("Web.XMind.Node.Clause");
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
