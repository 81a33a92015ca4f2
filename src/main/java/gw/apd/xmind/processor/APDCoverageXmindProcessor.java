/*
 * Turns a coverage-marked topic into a coverage on the coverable: the coverage with the same title
 * and parent is reused, else one is added. The base processor then fills its fields, and each
 * coverage-marked child topic goes to a new processor whose parent is this coverage. The category,
 * coverable and helper are passed down unchanged.
 */
package gw.apd.xmind.processor;

import entity.APDClause;
import entity.APDClauseCategory;
import entity.APDCoverage;
import entity.APDCoverable;

import gw.apd.model.APDCoverableEnhancement;
import gw.apd.model.APDCoverageEnhancement;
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
 * Imports a coverage topic: the coverage of that name is updated, else one is added; the coverage
 * topics below it are its sub-coverages.
 */
public class APDCoverageXmindProcessor extends AbstractClauseXmindProcessor<APDCoverage> implements IGosuClassObject {
  static {
    Bootstrap.init();
  }

  final APDCoverable _coverableEntity;
  final APDClauseCategory _clauseCategory;

  private static IType clauseKind() {
    return TypeSystem.getByFullName("entity.APDCoverage", "_default_");
  }

  public APDCoverageXmindProcessor(APDCoverable coverable, APDClauseCategory category, XMindImportHelper helper) {
    // The coverage entity type is resolved by name lazily, on first use.
    super(new LazyTypeResolver(APDCoverageXmindProcessor::clauseKind), MARKERS_FOR_COVERAGE);
    _coverableEntity = coverable;
    _clauseCategory = category;
    _helper = helper;
  }

  @Override
  public APDClause handleNode(XmlElement clauseNode, boolean forSync) {
    // Matching on the parent keeps a sub-coverage from being taken for a top-level coverage with
    // the same title.
    _clauseEntity = APDCoverableXmindProcessor.findClause(_coverableEntity.getClauses(), APDCoverage.class, extractTitle(clauseNode), _parentClauseEntity);
    if (_clauseEntity == null) {
      // Only a top-level coverage is added to the category; a nested one is created under its
      // parent coverage.
      _clauseEntity = _parentClauseEntity == null ? APDCoverableEnhancement.addCoverage(_coverableEntity, _clauseCategory)
          : APDCoverageEnhancement.createAndAddSubCoverage((APDCoverage) _parentClauseEntity);
    }
    // The base call comes after _clauseEntity is set, so it works on the found or added coverage.
    super.handleNode(clauseNode, forSync);
    for (XmlElement subNode : findTopicsByCode(clauseNode, MARKERS_FOR_COVERAGE)) {
      APDCoverageXmindProcessor sub = new APDCoverageXmindProcessor(_coverableEntity, _clauseCategory, _helper);
      // Setting the parent before handleNode makes the child's lookup and creation happen under
      // this coverage.
      sub._parentClauseEntity = _clauseEntity;
      sub.handleNode(subNode, forSync);
    }
    return _clauseEntity;
  }

  @Override
  protected String getXmindClauseTypeName() {
    return DisplayKey.get("Web.XMind.Node.Coverage");
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
