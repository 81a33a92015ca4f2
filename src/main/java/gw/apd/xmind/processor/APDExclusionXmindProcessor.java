/*
 * Finds the exclusion with the topic's title and the processor's parent clause, or adds one to the
 * category, then lets the base processor fill it. Unlike the coverage and condition processors it
 * never walks child topics. The coverable processor sends here every clause topic that has neither
 * a coverage nor a condition marker.
 */
package gw.apd.xmind.processor;

import entity.APDClause;
import entity.APDClauseCategory;
import entity.APDExclusion;
import entity.APDCoverable;

import gw.apd.model.APDCoverableEnhancement;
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
 * Imports an exclusion topic: the exclusion of that name is updated, else one is added. An
 * exclusion has no sub-clauses, so every clause topic below it is invalid.
 */
public class APDExclusionXmindProcessor extends AbstractClauseXmindProcessor<APDExclusion> implements IGosuClassObject {
  static {
    Bootstrap.init();
  }

  final APDCoverable _coverableEntity;
  final APDClauseCategory _clauseCategory;

  private static IType clauseKind() {
    return TypeSystem.getByFullName("entity.APDExclusion", "_default_");
  }

  public APDExclusionXmindProcessor(APDCoverable coverable, APDClauseCategory category, XMindImportHelper helper) {
    // The empty marker array stands where the coverage and condition processors pass their own
    // markers.
    super(new LazyTypeResolver(APDExclusionXmindProcessor::clauseKind), new String[0]);
    _coverableEntity = coverable;
    _clauseCategory = category;
    _helper = helper;
  }

  @Override
  public APDClause handleNode(XmlElement clauseNode, boolean forSync) {
    _clauseEntity = APDCoverableXmindProcessor.findClause(_coverableEntity.getClauses(), APDExclusion.class, extractTitle(clauseNode), _parentClauseEntity);
    if (_clauseEntity == null) {
      // A missing exclusion is always added straight to the category; no parent clause is attached
      // to it here.
      _clauseEntity = APDCoverableEnhancement.addExclusion(_coverableEntity, _clauseCategory);
    }
    super.handleNode(clauseNode, forSync);
    // Returns the found or added exclusion, not the value of the base call.
    return _clauseEntity;
  }

  @Override
  protected String getXmindClauseTypeName() {
    return DisplayKey.get("Web.XMind.Node.Exclusion");
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
