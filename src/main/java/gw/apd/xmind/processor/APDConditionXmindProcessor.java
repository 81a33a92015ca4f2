/*
 * Finds or creates a condition for a topic on a coverable, matching by title within the same
 * parent clause, lets the base clause processor fill it, then walks the condition-marked topics
 * below it. Each of those topics gets a fresh processor whose parent is this condition, so nesting
 * in the map becomes nesting of sub-conditions. The coverable, category and helper pass unchanged
 * down the recursion.
 */
package gw.apd.xmind.processor;

import entity.APDClause;
import entity.APDClauseCategory;
import entity.APDCondition;
import entity.APDCoverable;

import gw.apd.model.APDCoverableEnhancement;
import gw.apd.model.APDConditionEnhancement;
import gw.apd.xmind.XMindImportHelper;
import gw.api.locale.DisplayKey;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.xml.XmlElement;

import manifold.internal.runtime.Bootstrap;

/**
 * Imports a condition topic: the condition of that name is updated, else one is added; the
 * condition topics below it are its sub-conditions.
 */
public class APDConditionXmindProcessor extends AbstractClauseXmindProcessor<APDCondition> implements IGosuClassObject {
  static {
    Bootstrap.init();
  }

  final APDCoverable _coverableEntity;
  final APDClauseCategory _clauseCategory;

  private static IType clauseKind() {
    return TypeSystem.getByFullName("entity.APDCondition", "_default_");
  }

  public APDConditionXmindProcessor(APDCoverable coverable, APDClauseCategory category, XMindImportHelper helper) {
    // The entity type is looked up by name only when the resolver is first used; the condition
    // markers go to the base along with it.
    super(new LazyTypeResolver(APDConditionXmindProcessor::clauseKind), MARKERS_FOR_CONDITION);
    _coverableEntity = coverable;
    _clauseCategory = category;
    _helper = helper;
  }

  @Override
  public APDClause handleNode(XmlElement clauseNode, boolean forSync) {
    // The parent is part of the match, so a top-level topic (parent null) only finds top-level
    // conditions, and equal titles under different parents stay apart.
    _clauseEntity = APDCoverableXmindProcessor.findClause(_coverableEntity.getClauses(), APDCondition.class, extractTitle(clauseNode), _parentClauseEntity);
    if (_clauseEntity == null) {
      // Only a top-level condition is added to the category; a nested one is created under its
      // parent condition.
      _clauseEntity = _parentClauseEntity == null ? APDCoverableEnhancement.addCondition(_coverableEntity, _clauseCategory)
          : APDConditionEnhancement.createAndAddSubCondition((APDCondition) _parentClauseEntity);
    }
    super.handleNode(clauseNode, forSync);
    for (XmlElement subNode : findTopicsByCode(clauseNode, MARKERS_FOR_CONDITION)) {
      // A new instance per sub-topic keeps this processor's _clauseEntity from being overwritten
      // while the loop runs.
      APDConditionXmindProcessor sub = new APDConditionXmindProcessor(_coverableEntity, _clauseCategory, _helper);
      sub._parentClauseEntity = _clauseEntity;
      sub.handleNode(subNode, forSync);
    }
    return _clauseEntity;
  }

  @Override
  protected String getXmindClauseTypeName() {
    return DisplayKey.get("Web.XMind.Node.Condition");
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
