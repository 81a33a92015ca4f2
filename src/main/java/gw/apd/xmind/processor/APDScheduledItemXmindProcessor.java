/*
 * Imports and validates the mind-map node for a clause's scheduled item, together with its
 * schedule terms and linked clauses. handleNode flags the clause as scheduled, copies name,
 * local-language name, type name and description onto the clause's scheduled item, then hands each
 * attribute topic to APDSchedulePropertyXmindProcessor and each clause topic to
 * APDLinkedClauseXmindProcessor. Those per-topic handlers are inner classes that read
 * _scheduledItemEntity, so it must be set before they run. validateNode reports topics carrying
 * disallowed markers, more than one linked clause, and the absence of any term title in the
 * scheduled item or its linked clauses. Inner classes receive values from the enclosing call
 * through one-element arrays.
 */
package gw.apd.xmind.processor;

import entity.APDClause;
import entity.APDCoverable;
import entity.APDScheduledItem;

import gw.apd.model.APDClauseEnhancement;
import gw.apd.xmind.LoggerEnhancement;
import gw.apd.xmind.XMindImportHelper;
import gw.api.locale.DisplayKey;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.enhancements.CoreStringEnhancement;
import gw.lang.function.Function1;
import gw.lang.function.Procedure1;
import gw.lang.reflect.ClassLazyTypeResolver;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.features.PropertyReference;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.xml.XmlElement;

import java.util.Arrays;
import java.util.List;

import manifold.internal.runtime.Bootstrap;

public class APDScheduledItemXmindProcessor extends APDCoverableXmindProcessor implements IGosuClassObject {

  static {
    Bootstrap.init();
  }

  /**
   * Old and current marker ids for products, lines, coverables, exposures, clause categories,
   * perils, claim costs and pricing; any topic under a scheduled item node carrying one of them is
   * reported by validateNode.
   */
  static final String[] INVALID_MARKERS_IDS = {OLD_MARKER_FOR_PRODUCT, MARKER_FOR_PRODUCT, OLD_MARKER_FOR_LINE, MARKER_FOR_LINE,
      OLD_MARKER_FOR_COVERABLE, MARKER_FOR_COVERABLE, MARKER_FOR_LOCATION_COVERABLE, OLD_MARKER_FOR_EXPOSURE, MARKER_FOR_EXPOSURE,
      OLD_MARKER_FOR_CLAUSE_CATEGORY, MARKER_FOR_CLAUSE_CATEGORY, OLD_MARKER_FOR_PERIL, MARKER_FOR_PERIL,
      OLD_MARKER_FOR_CLAIM_COST, MARKER_FOR_CLAIM_COST, OLD_MARKER_FOR_PRICING, MARKER_FOR_PRICING};

  /**
   * Assigned from the clause in handleNode and read by the linked-clause and schedule-property
   * handlers, so those handlers see the value from the latest handleNode call.
   */
  protected APDScheduledItem _scheduledItemEntity;
  APDClause _clauseEntity;

  /**
   * Scheduled item properties that setDefaultsForCodegenFields may fill when handleNode is asked
   * to default codegen fields, with Name passed as the source property.
   */
  @SuppressWarnings("unchecked")
  static PropertyReference<APDScheduledItem, String>[] CODEGEN_PROPERTIES = new PropertyReference[]{
      new PropertyReference(TypeSystem.getByFullName("entity.APDScheduledItem", "_default_"), "TypeName"),
      new PropertyReference(TypeSystem.getByFullName("entity.APDScheduledItem", "_default_"), "Description")};

  public APDScheduledItemXmindProcessor(APDClause aClauseEntity, XMindImportHelper helper) {
    // The parent coverable processor works on the clause's coverable, which is null when the
    // clause is null.
    super(aClauseEntity == null ? null : aClauseEntity.getCoverable(), helper);
    _clauseEntity = aClauseEntity;
    _helper = helper;
  }

  @Override
  public APDCoverable handleNode(XmlElement scheduledItemNode, boolean defaultCodegenFields) {
    // The clause is marked as having a schedule before any field of its scheduled item is read or
    // written.
    APDClauseEnhancement.setHasSchedule(_clauseEntity, true);
    _scheduledItemEntity = _clauseEntity == null ? null : _clauseEntity.getScheduledItem();

    String scheduledItemTitle = extractTitle(scheduledItemNode);
    // A blank or null title leaves the existing name unchanged rather than clearing it.
    if (scheduledItemTitle != null && CoreStringEnhancement.isHasContent(scheduledItemTitle)) {
      _scheduledItemEntity.setName(extractTitle(scheduledItemNode));
    }
    // The local-language name goes into a property whose name ends in the helper's language code,
    // so with code "fr" it is written to Name_fr.
    if ((_helper == null ? null : _helper.getLocalLanguage()) != null) {
      GosuRuntimeMethods.setPropertyDynamically(_scheduledItemEntity,
          "Name_" + _helper.getLocalLanguageCode(), extractLocalLanguageTitle(scheduledItemNode));
    }
    String scheduledItemType = extractShortName(scheduledItemNode);
    if (scheduledItemType != null && CoreStringEnhancement.isHasContent(scheduledItemType)) {
      PropertyReference typeNameReference = new PropertyReference(
          TypeSystem.getByFullName("entity.APDScheduledItem", "_default_"), "TypeName");
      // The short name is cleaned and trimmed using the TypeName property's metadata before it is
      // stored.
      _scheduledItemEntity.setTypeName(cleanAndTrimShortName(scheduledItemType, typeNameReference.getPropertyInfo()));
    }
    // The description is captured before codegen defaults run so that it can be put back
    // afterwards.
    String scheduledItemDescription = _scheduledItemEntity == null ? null : _scheduledItemEntity.getDescription();
    if (defaultCodegenFields) {
      setDefaultsForCodegenFields(CODEGEN_PROPERTIES,
          new PropertyReference(TypeSystem.getByFullName("entity.APDScheduledItem", "_default_"), "Name"),
          _scheduledItemEntity);
    }

    // After defaulting, a null or empty description is replaced by the captured one, while a
    // non-empty description is kept; for example, if the description was "Boats" and ends up "",
    // it becomes "Boats" again.
    String currentDescription = _scheduledItemEntity == null ? null : _scheduledItemEntity.getDescription();
    if (currentDescription != null) {
      if (currentDescription.isEmpty()) {
        _scheduledItemEntity.setDescription(scheduledItemDescription);
      }
    } else {
      _scheduledItemEntity.setDescription(scheduledItemDescription);
    }

    // Term nodes are processed before linked clause nodes.
    handleScheduledItemPropertyNodes(scheduledItemNode, defaultCodegenFields);

    List linkedClauseNodes = findTopicsByCode(scheduledItemNode, CLAUSE_ELEMENTS);
    CoreIterableEnhancement.each(linkedClauseNodes, new LinkedClauseHandler(new boolean[]{defaultCodegenFields}));
    // Returns the clause's coverable rather than the scheduled item, or null when there is no
    // clause.
    return _clauseEntity == null ? null : _clauseEntity.getCoverable();
  }

  private IType xmlElementType() {
    return TypeSystem.getByFullName("gw.xml.XmlElement", "_default_");
  }

  @Override
  public void validateNode(XmlElement scheduledItemNode, List<String> validationResults) {
    // Titles of every topic carrying one of the INVALID_MARKERS_IDS markers are gathered into one
    // message; for example, topics titled A and B appear as "[A, B]".
    List invalidTitles = CoreIterableEnhancement.map(
        findTopicsByCode(scheduledItemNode, INVALID_MARKERS_IDS), new ValidationTitleMapper());
    String[] invalidLinkedNodes = (String[]) CoreIterableEnhancement.toTypedArray(invalidTitles,
        ClassLazyTypeResolver.String);
    if ((invalidLinkedNodes == null ? 0 : invalidLinkedNodes.length) > 0) {
      validationResults.add(
          DisplayKey.get("Web.APDValidation.XMindImport.InvalidLinksToScheduledItemDefNode",
              Arrays.toString(invalidLinkedNodes),
              getAvailableTitle(scheduledItemNode),
              DisplayKey.get("Web.XMind.Node.ScheduleRiskObject"),
              DisplayKey.get("Web.XMind.Node.Attribute"),
              DisplayKey.get("Web.XMind.Node.Clause")));
    }

    List linkedClauseNodes = findTopicsByCode(scheduledItemNode, CLAUSE_ELEMENTS);
    // A null topic list counts as zero; two linked clause topics give 2 and add the
    // multiple-clauses message.
    int linkedClauseCount = linkedClauseNodes == null
        ? 0 : CoreIterableEnhancement.getCount(linkedClauseNodes, new LazyTypeResolver(this::xmlElementType));
    if (linkedClauseCount > 1) {
      validationResults.add(DisplayKey.get("Web.APDValidation.XMindImport.MultipleClausesInScheduledItemDefNode",
          getAvailableTitle(scheduledItemNode),
          DisplayKey.get("Web.XMind.Node.ScheduleRiskObject")));
    }

    // Each linked clause is validated by a processor built without a scheduled item, adding its
    // messages to the same result list.
    CoreIterableEnhancement.each(linkedClauseNodes, new LinkedClauseValidator(new List[]{validationResults}));

    // Collect the term titles of the scheduled item and of all its linked clauses
    List[] scheduleTerms = {CoreIterableEnhancement.map(
        findTopicsByCode(scheduledItemNode, ATTRIBUTES_ELEMENTS), new ScheduleTermTitleMapper())};
    // Term titles from linked clauses are appended to the scheduled item's own, so a scheduled
    // item without attribute topics passes when any linked clause has one.
    CoreIterableEnhancement.each(linkedClauseNodes, new ScheduleTermCollector(scheduleTerms));
    // A null list is not reported; only an existing empty list adds the missing-term message.
    if (scheduleTerms[0] == null ? false : scheduleTerms[0].isEmpty()) {
      validationResults.add(
          DisplayKey.get("Web.APDValidation.XMindImport.MissingScheduledItemTermNodes",
              getAvailableTitle(scheduledItemNode),
              DisplayKey.get("Web.XMind.Node.ScheduleRiskObject"),
              DisplayKey.get("Web.APD.ProductTree.ScheduleTermNode")));
    }
  }

  /**
   * Appends the attribute-topic titles of one linked clause node to the shared list held in
   * scheduleTerms[0].
   */
  public class ScheduleTermCollector extends Procedure1 {

    private final List[] scheduleTerms;

    static {
      Bootstrap.init();
    }

    public ScheduleTermCollector(List[] scheduleTerms) {
      this.scheduleTerms = scheduleTerms;
    }

    @Override
    public final void invoke(Object o) {
      XmlElement linkedClauseNode = (XmlElement) o;
      scheduleTerms[0].addAll(
          CoreIterableEnhancement.map(findTopicsByCode(linkedClauseNode, ATTRIBUTES_ELEMENTS),
              new AttributeTitleMapper()));
    }

    public class AttributeTitleMapper extends Function1 {

      static {
        Bootstrap.init();
      }

      @Override
      public final Object invoke(Object o) {
        XmlElement topic = (XmlElement) o;
        return getAvailableTitle(topic);
      }
    }
  }

  /**
   * Maps a scheduled item attribute topic to its available title for the missing-term check.
   */
  public class ScheduleTermTitleMapper extends Function1 {

    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(Object o) {
      XmlElement topic = (XmlElement) o;
      return getAvailableTitle(topic);
    }
  }

  /**
   * Runs linked-clause validation for one clause topic, writing messages into the list held in
   * validationResults[0].
   */
  public class LinkedClauseValidator extends Procedure1 {

    private final List[] validationResults;

    static {
      Bootstrap.init();
    }

    public LinkedClauseValidator(List[] validationResults) {
      this.validationResults = validationResults;
    }

    @Override
    public final void invoke(Object o) {
      XmlElement linkedClauseNode = (XmlElement) o;
      new APDLinkedClauseXmindProcessor(null, _helper)
          .validateNode(linkedClauseNode, validationResults[0]);
    }
  }

  /**
   * Each attribute topic becomes a schedule term through its own APDSchedulePropertyXmindProcessor
   * bound to the current scheduled item, so _scheduledItemEntity must already be set.
   */
  public void handleScheduledItemPropertyNodes(XmlElement scheduledItemNode, boolean defaultCodegenFields) {
    List schedulePropertyNodes = findTopicsByCode(scheduledItemNode, ATTRIBUTES_ELEMENTS);
    // Each property node is handled by APDSchedulePropertyXmindProcessor
    CoreIterableEnhancement.each(schedulePropertyNodes,
        new SchedulePropertyHandler(new boolean[]{defaultCodegenFields}));
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }

  /**
   * Imports one linked clause topic for the current scheduled item, using the codegen flag carried
   * in codegenFlags[0].
   */
  public class LinkedClauseHandler extends Procedure1 {

    private final boolean[] codegenFlags;

    static {
      Bootstrap.init();
    }

    public LinkedClauseHandler(boolean[] codegenFlags) {
      this.codegenFlags = codegenFlags;
    }

    @Override
    public final void invoke(Object o) {
      XmlElement linkedClauseNode = (XmlElement) o;
      LoggerEnhancement.infoXmind(_logger, "linkedClauseNode: " + extractTitle(linkedClauseNode));

      new APDLinkedClauseXmindProcessor(_scheduledItemEntity, _helper)
          .handleNode(linkedClauseNode, codegenFlags[0]);
    }

  }

  /**
   * Imports one attribute topic as a schedule term of the current scheduled item, using the
   * codegen flag carried in codegenFlags[0].
   */
  public class SchedulePropertyHandler extends Procedure1 {

    private final boolean[] codegenFlags;

    static {
      Bootstrap.init();
    }

    public SchedulePropertyHandler(boolean[] codegenFlags) {
      this.codegenFlags = codegenFlags;
    }

    @Override
    public final void invoke(Object o) {
      XmlElement schedulePropertyNode = (XmlElement) o;
      LoggerEnhancement.infoXmind(_logger, "schedulePropertyNode: " + extractTitle(schedulePropertyNode));

      new APDSchedulePropertyXmindProcessor(_scheduledItemEntity, _helper)
          .handleNode(schedulePropertyNode, codegenFlags[0]);
    }
  }

  /**
   * Maps a topic carrying a disallowed marker to its available title for the invalid-links
   * message.
   */
  public class ValidationTitleMapper extends Function1 {

    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(Object o) {
      XmlElement topic = (XmlElement) o;
      return getAvailableTitle(topic);
    }

  }

}
