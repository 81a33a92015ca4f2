/*
 * Drives the import of one coverable topic: for each category topic it finds or adds the category,
 * then hands each clause topic below it to a coverage, condition or exclusion processor chosen by
 * marker. Validation walks the same topics but passes a null category and never calls
 * handleCategoryNode, so it adds nothing to the coverable. findClause, which the clause processors
 * also call, brings a matching clause into the current bundle so it can be edited.
 */
package gw.apd.xmind.processor;

import entity.APDClause;
import entity.APDClauseCategory;
import entity.APDCoverable;

import gw.apd.model.APDCoverableEnhancement;
import gw.apd.model.APDProductLineEnhancement;
import gw.apd.xmind.LoggerEnhancement;
import gw.apd.xmind.XMindImportHelper;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.transaction.Transaction;
import gw.xml.XmlElement;

import java.util.List;
import java.util.Objects;

import manifold.internal.runtime.Bootstrap;

/**
 * Imports a coverable's topic: its clauses sit under clause-category topics. A category is matched
 * by name or added; each clause topic goes to the processor of its kind.
 */
public class APDCoverableXmindProcessor extends AbstractXmindProcessor<APDCoverable> implements IGosuClassObject {
  static {
    Bootstrap.init();
  }

  protected APDCoverable _coverableEntity;

  private static IType coverableType() {
    return TypeSystem.getByFullName("entity.APDCoverable", "_default_");
  }

  public APDCoverableXmindProcessor(APDCoverable coverable, XMindImportHelper helper) {
    // The coverable entity type is looked up by name only when first needed.
    super(new LazyTypeResolver(APDCoverableXmindProcessor::coverableType));
    _coverableEntity = coverable;
    _helper = helper;
  }

  /** The prefix and code identifier of a line topic labelled "PREFIX-CODE"; nulls for other labels. */
  public static String[] extractPrefixAndCode(XmlElement lineTopic) {
    // Index 0 holds the prefix and index 1 the code, the order the import helper reads them in.
    return new String[]{extractPrefix(lineTopic), extractCode(lineTopic)};
  }

  @Override
  public APDCoverable handleNode(XmlElement coverableNode, boolean defaultCodegenFields) {
    for (XmlElement categoryNode : findTopicsByCode(coverableNode, MARKERS_FOR_CLAUSE_CATEGORY)) {
      APDClauseCategory category = handleCategoryNode(categoryNode);
      for (XmlElement clauseNode : findTopicsByCode(categoryNode, CLAUSE_ELEMENTS)) {
        LoggerEnhancement.infoXmind(_logger, "clauseNode: " + extractTitle(clauseNode));
        // A new clause processor per topic, so no entity state carries over from one clause to the
        // next.
        clauseProcessor(clauseNode, category).handleNode(clauseNode, defaultCodegenFields);
      }
    }
    return _coverableEntity;
  }

  @Override
  public void validateNode(XmlElement coverableNode, List<String> validationResults) {
    for (XmlElement categoryNode : findTopicsByCode(coverableNode, MARKERS_FOR_CLAUSE_CATEGORY)) {
      for (XmlElement clauseNode : findTopicsByCode(categoryNode, CLAUSE_ELEMENTS)) {
        // The category is null here because validation never resolves or creates categories.
        clauseProcessor(clauseNode, null).validateNode(clauseNode, validationResults);
      }
    }
  }

  AbstractClauseXmindProcessor<?> clauseProcessor(XmlElement clauseNode, APDClauseCategory category) {
    // Markers are checked in this order, so a topic with both a coverage and a condition marker
    // becomes a coverage, and a topic with neither becomes an exclusion.
    if (extractMarkerID(clauseNode, MARKERS_FOR_COVERAGE) != null) {
      return new APDCoverageXmindProcessor(_coverableEntity, category, _helper);
    }
    if (extractMarkerID(clauseNode, MARKERS_FOR_CONDITION) != null) {
      return new APDConditionXmindProcessor(_coverableEntity, category, _helper);
    }
    return new APDExclusionXmindProcessor(_coverableEntity, category, _helper);
  }

  APDClauseCategory handleCategoryNode(XmlElement categoryNode) {
    String name = extractTitle(categoryNode);
    // The first category with an equal name wins; Objects.equals lets a null title match a
    // category whose name is null.
    for (APDClauseCategory c : _coverableEntity.getClauseCategories()) {
      if (Objects.equals(c.getName(), name)) {
        // Adding to the current bundle returns the editable copy, under which the clause
        // processors then file their clauses.
        return Transaction.getCurrent().add(c);
      }
    }
    APDClauseCategory category = new APDClauseCategory(_coverableEntity);
    // A new category takes its public ID from the product line that owns the coverable.
    category.setPublicID(APDProductLineEnhancement.allocatePublicID(APDCoverableEnhancement.getProductLine(_coverableEntity)));
    category.setName(name);
    // Without this the new category would not appear in getClauseCategories, and a later topic
    // with the same title would create a second one.
    _coverableEntity.addToClauseCategories(category);
    return category;
  }

  /** The clause of that kind, name and parent clause, in the current bundle; null if there is none. */
  static <C extends APDClause> C findClause(APDClause[] clauses, Class<C> kind, String name, APDClause parent) {
    for (APDClause c : clauses) {
      // Kind, name and parent must all match; a null parent matches only clauses that have no
      // parent.
      if (kind.isInstance(c) && Objects.equals(c.getName(), name) && Objects.equals(c.getParentClause(), parent)) {
        // The bundled copy is cast back to the requested kind so callers get the editable entity
        // of their own type.
        return kind.cast(Transaction.getCurrent().add(c));
      }
    }
    return null;
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
