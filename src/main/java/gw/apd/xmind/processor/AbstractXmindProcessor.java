/*
 * Base for processors that turn a parsed XMind mind map into entities of type T. It defines the
 * marker-id vocabulary, where each concept accepts an older and a newer id, and maps field-type
 * markers to APDFieldType values. Static helpers walk the topic tree. findTopicsByCode hands each
 * child to a collector, and the collector calls extractTopicsByCode recursively; topics carrying a
 * wanted marker are gathered, and descent stops below topics carrying a limiting marker. Other
 * helpers read a topic's title, labels and marker ids. setDefaultsForCodegenFields fills blank
 * code fields from a source field, using the cleaning and length helpers and the prefix read from
 * _helper.
 */
package gw.apd.xmind.processor;

import entity.KeyableBean;

import gw.apd.util.APDLoggerCategory;

import java.util.HashMap;
import java.util.Map;

import manifold.internal.runtime.Bootstrap;

import typekey.APDFieldType;

abstract public class AbstractXmindProcessor<T extends KeyableBean> implements gw.apd.xmind.processor.XmindProcessor<T>, gw.lang.reflect.gs.IGosuClassObject {

  static {
    // Runs once when the class is initialised, before any subclass code can use the static members
    // below.
    Bootstrap.init();
  }

  /**
   * Import context; the shown code only reads it, and every read is null-guarded. Through it come
   * the local-language setting and the prefix and code identifier used for generated codes.
   */
  protected gw.apd.xmind.XMindImportHelper _helper;
  protected static org.slf4j.Logger _logger = APDLoggerCategory.XMIND;
  protected static final String TITLE = "title";
  protected static final String LABEL = "label";
  protected static final String LABELS = "labels";
  protected static final String TOPIC = "topic";
  protected static final String TOPICS = "topics";
  protected static final String CHILDREN = "children";
  protected static final String MARKER_ID = "marker-id";
  protected static final String RELATIONSHIP = "relationship";
  protected static final String RELATIONSHIPS = "relationships";
  protected static final String MARKER_REFS = "marker-refs";
  protected static final String MARKER_REF = "marker-ref";

  /**
   * Each concept has an older marker id and a newer gw_ id. The MARKERS_FOR_* arrays list both, so
   * searches accept maps drawn with either marker set.
   */
  protected static final String OLD_MARKER_FOR_PRODUCT = "star-red";
  protected static final String MARKER_FOR_PRODUCT = "gw_product";
  protected static final String[] MARKERS_FOR_PRODUCT = {OLD_MARKER_FOR_PRODUCT, MARKER_FOR_PRODUCT };
  protected static final String OLD_MARKER_FOR_LINE = "star-orange";
  protected static final String MARKER_FOR_LINE = "gw_line";
  protected static final String[] MARKERS_FOR_LINE = {OLD_MARKER_FOR_LINE, MARKER_FOR_LINE};
  protected static final String OLD_MARKER_FOR_COVERABLE = "star-blue";
  protected static final String MARKER_FOR_COVERABLE = "gw_risk_object";
  protected static final String MARKER_FOR_LOCATION_COVERABLE = "gw_location_risk_object";
  /**
   * The coverable concept has three accepted ids, because the location risk object marker counts
   * as a coverable as well.
   */
  protected static final String[] MARKERS_FOR_COVERABLE = {OLD_MARKER_FOR_COVERABLE, MARKER_FOR_COVERABLE, MARKER_FOR_LOCATION_COVERABLE};
  protected static final String OLD_MARKER_FOR_EXPOSURE = "star-green";
  protected static final String MARKER_FOR_EXPOSURE = "gw_exposure";
  protected static final String[] MARKERS_FOR_EXPOSURE = {OLD_MARKER_FOR_EXPOSURE, MARKER_FOR_EXPOSURE};
  protected static final String OLD_MARKER_FOR_CLAUSE_CATEGORY = "star-purple";
  protected static final String MARKER_FOR_CLAUSE_CATEGORY = "gw_clause_category";
  protected static final String[] MARKERS_FOR_CLAUSE_CATEGORY = {OLD_MARKER_FOR_CLAUSE_CATEGORY, MARKER_FOR_CLAUSE_CATEGORY};

  protected static final String OLD_MARKER_FOR_COVERAGE = "smiley-smile";
  protected static final String MARKER_FOR_COVERAGE = "gw_coverage";
  protected static final String[] MARKERS_FOR_COVERAGE = {OLD_MARKER_FOR_COVERAGE, MARKER_FOR_COVERAGE};
  protected static final String OLD_MARKER_FOR_EXCLUSION = "smiley-angry";
  protected static final String MARKER_FOR_EXCLUSION = "gw_exclusion";
  protected static final String[] MARKERS_FOR_EXCLUSION = {OLD_MARKER_FOR_EXCLUSION, MARKER_FOR_EXCLUSION};
  protected static final String OLD_MARKER_FOR_CONDITION = "smiley-laugh";
  protected static final String MARKER_FOR_CONDITION = "gw_condition";
  protected static final String[] MARKERS_FOR_CONDITION = {OLD_MARKER_FOR_CONDITION, MARKER_FOR_CONDITION};
  protected static final String OLD_MARKER_FOR_FIELD_CATEGORY = "symbol-question";
  protected static final String MARKER_FOR_FIELD_CATEGORY = "gw_question";
  protected static final String[] MARKERS_FOR_FIELD_CATEGORY = {OLD_MARKER_FOR_FIELD_CATEGORY, MARKER_FOR_FIELD_CATEGORY};

  protected static final String OLD_MARKER_FOR_TEXT = "c_symbol_drink";
  protected static final String MARKER_FOR_TEXT = "gw_text";
  protected static final String[] MARKERS_FOR_TEXT = {OLD_MARKER_FOR_TEXT, MARKER_FOR_TEXT};
  protected static final String OLD_MARKER_FOR_NUMBER = "c_symbol_bar_chart";
  protected static final String MARKER_FOR_NUMBER = "gw_integer";
  protected static final String[] MARKERS_FOR_NUMBER = {OLD_MARKER_FOR_NUMBER, MARKER_FOR_NUMBER};
  protected static final String OLD_MARKER_FOR_DECIMAL = "c_symbol_line_graph";
  protected static final String MARKER_FOR_DECIMAL = "gw_decimal";
  protected static final String[] MARKERS_FOR_DECIMAL = {OLD_MARKER_FOR_DECIMAL, MARKER_FOR_DECIMAL};
  protected static final String OLD_MARKER_FOR_MONETARY = "c_symbol_money";
  protected static final String MARKER_FOR_MONETARY = "gw_money";
  protected static final String[] MARKERS_FOR_MONETARY = {OLD_MARKER_FOR_MONETARY, MARKER_FOR_MONETARY};
  protected static final String OLD_MARKER_FOR_BOOLEAN = "symbol-right";
  protected static final String MARKER_FOR_BOOLEAN = "gw_boolean";
  protected static final String[] MARKERS_FOR_BOOLEAN = {OLD_MARKER_FOR_BOOLEAN, MARKER_FOR_BOOLEAN};
  protected static final String OLD_MARKER_FOR_DATETIME = "c_symbol_thermometer";
  protected static final String MARKER_FOR_DATETIME = "gw_date_time";
  protected static final String[] MARKERS_FOR_DATETIME = {OLD_MARKER_FOR_DATETIME, MARKER_FOR_DATETIME};
  protected static final String OLD_MARKER_FOR_LOCATION = "c_symbol_flight";
  protected static final String MARKER_FOR_LOCATION = "gw_location";
  protected static final String[] MARKERS_FOR_LOCATION = {OLD_MARKER_FOR_LOCATION, MARKER_FOR_LOCATION};
  protected static final String OLD_MARKER_FOR_INVOLVED_PARTY = "c_symbol_contact";
  protected static final String MARKER_FOR_INVOLVED_PARTY = "gw_party";
  protected static final String[] MARKERS_FOR_INVOLVED_PARTY = {OLD_MARKER_FOR_INVOLVED_PARTY, MARKER_FOR_INVOLVED_PARTY};
  protected static final String OLD_MARKER_FOR_DROP_DOWN = "c_symbol_pie_chart";
  protected static final String MARKER_FOR_DROP_DOWN = "gw_drop_down";
  protected static final String[] MARKERS_FOR_DROP_DOWN = {OLD_MARKER_FOR_DROP_DOWN, MARKER_FOR_DROP_DOWN};

  protected static final String OLD_MARKER_FOR_PERIL = "symbol-attention";
  protected static final String MARKER_FOR_PERIL = "gw_peril";
  protected static final String[] MARKERS_FOR_PERIL = {OLD_MARKER_FOR_PERIL, MARKER_FOR_PERIL};
  protected static final String OLD_MARKER_FOR_CLAIM_COST = "symbol-plus";
  protected static final String MARKER_FOR_CLAIM_COST = "gw_claim_cost";
  protected static final String[] MARKERS_FOR_CLAIM_COST = {OLD_MARKER_FOR_CLAIM_COST, MARKER_FOR_CLAIM_COST};
  protected static final String OLD_MARKER_FOR_PRICING = "c_symbol_medals";
  protected static final String MARKER_FOR_PRICING = "gw_pricing";
  protected static final String[] MARKERS_FOR_PRICING = {OLD_MARKER_FOR_PRICING, MARKER_FOR_PRICING};

  /**
   * Both ids of each of the nine field-type concepts map to the same type, so "c_symbol_money" and
   * "gw_money" both give TC_MONEY. A marker outside these 18 keys gets null from get.
   */
  protected static final Map<String, APDFieldType> APDFieldTypeMapping = new HashMap<String, APDFieldType>() {
    {
      this.put(AbstractXmindProcessor.OLD_MARKER_FOR_TEXT, APDFieldType.TC_VARCHAR);
      this.put(AbstractXmindProcessor.MARKER_FOR_TEXT, APDFieldType.TC_VARCHAR);
      this.put(AbstractXmindProcessor.OLD_MARKER_FOR_NUMBER, APDFieldType.TC_INTEGER);
      this.put(AbstractXmindProcessor.MARKER_FOR_NUMBER, APDFieldType.TC_INTEGER);
      this.put(AbstractXmindProcessor.OLD_MARKER_FOR_DECIMAL, APDFieldType.TC_BIGDECIMAL);
      this.put(AbstractXmindProcessor.MARKER_FOR_DECIMAL, APDFieldType.TC_BIGDECIMAL);
      this.put(AbstractXmindProcessor.OLD_MARKER_FOR_MONETARY, APDFieldType.TC_MONEY);
      this.put(AbstractXmindProcessor.MARKER_FOR_MONETARY, APDFieldType.TC_MONEY);
      this.put(AbstractXmindProcessor.OLD_MARKER_FOR_BOOLEAN, APDFieldType.TC_BOOLEAN);
      this.put(AbstractXmindProcessor.MARKER_FOR_BOOLEAN, APDFieldType.TC_BOOLEAN);
      this.put(AbstractXmindProcessor.OLD_MARKER_FOR_DATETIME, APDFieldType.TC_DATE);
      this.put(AbstractXmindProcessor.MARKER_FOR_DATETIME, APDFieldType.TC_DATE);
      this.put(AbstractXmindProcessor.OLD_MARKER_FOR_DROP_DOWN, APDFieldType.TC_TYPEKEY);
      this.put(AbstractXmindProcessor.MARKER_FOR_DROP_DOWN, APDFieldType.TC_TYPEKEY);
      this.put(AbstractXmindProcessor.OLD_MARKER_FOR_LOCATION, APDFieldType.TC_LOCATION);
      this.put(AbstractXmindProcessor.MARKER_FOR_LOCATION, APDFieldType.TC_LOCATION);
      this.put(AbstractXmindProcessor.OLD_MARKER_FOR_INVOLVED_PARTY, APDFieldType.TC_PARTY);
      this.put(AbstractXmindProcessor.MARKER_FOR_INVOLVED_PARTY, APDFieldType.TC_PARTY);
    }
  };

  /**
   * Holds the same 18 ids as the keys of APDFieldTypeMapping.
   */
  protected static final String[] ATTRIBUTES_ELEMENTS = {OLD_MARKER_FOR_TEXT,MARKER_FOR_TEXT,
          OLD_MARKER_FOR_NUMBER,MARKER_FOR_NUMBER,
          OLD_MARKER_FOR_DECIMAL,MARKER_FOR_DECIMAL,
          OLD_MARKER_FOR_MONETARY,MARKER_FOR_MONETARY,
          OLD_MARKER_FOR_BOOLEAN,MARKER_FOR_BOOLEAN,
          OLD_MARKER_FOR_DATETIME,MARKER_FOR_DATETIME,
          OLD_MARKER_FOR_DROP_DOWN,MARKER_FOR_DROP_DOWN,
          OLD_MARKER_FOR_LOCATION,MARKER_FOR_LOCATION,
          OLD_MARKER_FOR_INVOLVED_PARTY,MARKER_FOR_INVOLVED_PARTY};
  /**
   * Same as ATTRIBUTES_ELEMENTS without the location and party markers, so 14 ids.
   */
  protected static final String[] TERMS_ELEMENTS = { OLD_MARKER_FOR_TEXT, MARKER_FOR_TEXT,
          OLD_MARKER_FOR_NUMBER, MARKER_FOR_NUMBER,
          OLD_MARKER_FOR_DECIMAL, MARKER_FOR_DECIMAL,
          OLD_MARKER_FOR_MONETARY, MARKER_FOR_MONETARY,
          OLD_MARKER_FOR_BOOLEAN, MARKER_FOR_BOOLEAN,
          OLD_MARKER_FOR_DATETIME, MARKER_FOR_DATETIME,
          OLD_MARKER_FOR_DROP_DOWN, MARKER_FOR_DROP_DOWN};
  /**
   * Structural markers. A topic carrying any of these stops the recursive search in
   * extractTopicsByCode from descending below it.
   */
  protected static final String[] LIMITING_MARKERS = {OLD_MARKER_FOR_PRODUCT,MARKER_FOR_PRODUCT,
          OLD_MARKER_FOR_LINE,MARKER_FOR_LINE,
          OLD_MARKER_FOR_COVERABLE,MARKER_FOR_COVERABLE,
          OLD_MARKER_FOR_EXPOSURE,MARKER_FOR_EXPOSURE,
          OLD_MARKER_FOR_CLAUSE_CATEGORY,MARKER_FOR_CLAUSE_CATEGORY,
          OLD_MARKER_FOR_COVERAGE,MARKER_FOR_COVERAGE,
          OLD_MARKER_FOR_EXCLUSION,MARKER_FOR_EXCLUSION,
          OLD_MARKER_FOR_CONDITION,MARKER_FOR_CONDITION,
          MARKER_FOR_LOCATION_COVERABLE};
  /**
   * Extra stop markers added only for dropdown searches. They let text, number, money and decimal
   * topics end descent as well.
   */
  protected static final String[] LIMITING_MARKERS_FOR_DROPDOWN = {OLD_MARKER_FOR_TEXT,MARKER_FOR_TEXT,
          OLD_MARKER_FOR_NUMBER,MARKER_FOR_NUMBER,
          OLD_MARKER_FOR_MONETARY,MARKER_FOR_MONETARY,
          OLD_MARKER_FOR_DECIMAL,MARKER_FOR_DECIMAL};
  protected static final String[] CLAUSE_ELEMENTS = {OLD_MARKER_FOR_COVERAGE,MARKER_FOR_COVERAGE,
          OLD_MARKER_FOR_EXCLUSION,MARKER_FOR_EXCLUSION,
          OLD_MARKER_FOR_CONDITION,MARKER_FOR_CONDITION};
  /**
   * Only the numeric kinds: number, money and decimal.
   */
  protected static final String[] OPTION_TERMS_ELEMENTS = {OLD_MARKER_FOR_NUMBER,MARKER_FOR_NUMBER,
          OLD_MARKER_FOR_MONETARY,MARKER_FOR_MONETARY,
          OLD_MARKER_FOR_DECIMAL,MARKER_FOR_DECIMAL

  };
  /**
   * Keeps letters, digits and underscore; getCleanStringFromField uses it to strip everything
   * else.
   */
  protected static final java.util.regex.Pattern CLEAN_STRING_FROM_FIELD_PATTERN = java.util.regex.Pattern.compile("[^a-zA-Z0-9_]");
  /**
   * Keeps letters, digits and the dot, so "$1,000.50" becomes "1000.50".
   */
  protected static final java.util.regex.Pattern CLEAN_STRING_AS_DECIMAL_FROM_FIELD_PATTERN = java.util.regex.Pattern.compile("[^a-zA-Z0-9.]");
  /**
   * Word boundaries for WordUtils.capitalizeFully in getCleanStringFromField.
   */
  protected static final char[] SEPARATORS = {' ','_'};


  /**
   * Resolves T when getIntrinsicType is called, not at construction.
   */
  final gw.lang.reflect.LazyTypeResolver typeParameterT;

  private static gw.lang.reflect.IType resolveKeyableBeanType() {
    return gw.lang.reflect.TypeSystem.getByFullName("entity.KeyableBean", "_default_");
  }

  public AbstractXmindProcessor(gw.lang.reflect.LazyTypeResolver resolver) {
    this.typeParameterT = resolver;
  }

  /**
   * Without an explicit resolver, T resolves lazily to entity.KeyableBean.
   */
  public AbstractXmindProcessor() {
    this(new gw.lang.reflect.LazyTypeResolver(AbstractXmindProcessor::resolveKeyableBeanType));
  }

  protected static java.util.List<gw.xml.XmlElement> findTopicsByCode(final gw.xml.XmlElement elem, final String markerId) {
    return findTopicsByCode(elem, new String[]{markerId});
  }

  /**
   * Only the children of elem are examined, never elem itself. Each child is searched recursively
   * with LIMITING_MARKERS as the stop set, and all hits are gathered in one list in tree order.
   */
  protected static java.util.List<gw.xml.XmlElement> findTopicsByCode(final gw.xml.XmlElement elem, final String[] markerIds) {
    final String[][] markerIdHolder = {markerIds};
    _logger.debug("findTopicsByName for code: "+markerIdHolder[0]);
    // One-element arrays let the callback objects share the result list and the marker ids by
    // reference.
    final java.util.List<gw.xml.XmlElement>[] results = new java.util.List[]{new java.util.ArrayList<gw.xml.XmlElement>()};
    gw.lang.enhancements.CoreIterableEnhancement.each((elem == null ? null : elem.get$Children()), new AbstractXmindProcessor.TopicCollector(results, markerIdHolder));
    return results[0];
  }

  protected static java.util.List<gw.xml.XmlElement> findTopicsByCodeForDropdown(final gw.xml.XmlElement elem, final String[] markerIds) {
    final String[][] markerIdHolder = {markerIds};
    _logger.debug("findTopicsByCodeForDropdown for code: "+markerIdHolder[0]);
    final java.util.List<gw.xml.XmlElement>[] results = new java.util.List[]{new java.util.ArrayList<gw.xml.XmlElement>()};
    // Stop set for dropdown searches: LIMITING_MARKERS joined with LIMITING_MARKERS_FOR_DROPDOWN,
    // turned back into a String array.
    final String[][] allLimitingMarkers = {(String[]) org.apache.commons.collections.ListUtils.union(gw.lang.enhancements.CoreArrayEnhancement.toList(LIMITING_MARKERS), gw.lang.enhancements.CoreArrayEnhancement.toList(LIMITING_MARKERS_FOR_DROPDOWN)).toArray(new String[]{})};
    gw.lang.enhancements.CoreIterableEnhancement.each((elem == null ? null : elem.get$Children()), new AbstractXmindProcessor.DropdownTopicCollector(results, markerIdHolder, allLimitingMarkers));
    return results[0];
  }

   /**
    * Recursive step of the searches. A topic element is added if one of its marker-refs has a
    * wanted id and it has a title. Descent below it stops if it was added or if any marker-ref is
    * a limiting marker. Elements that are not topics, such as children or topics wrappers, are
    * always descended through. Example: searching for gw_text, a gw_coverage topic is neither
    * added nor searched inside, since gw_coverage is limiting.
    */
   static java.util.List<gw.xml.XmlElement> extractTopicsByCode(final gw.xml.XmlElement elem, final String[] markerIds, final String[] limitingMarkers) {
    final String[][] markerIdHolder = {markerIds};
    final String[][] limitingMarkerHolder = {limitingMarkers};
    final java.util.List<gw.xml.XmlElement>[] results = new java.util.List[]{new java.util.ArrayList<gw.xml.XmlElement>()};
    gw.xml.XmlElement markerRefElement = null;
    boolean bottomOfSearch = false;
    final javax.xml.namespace.QName elemName = elem == null ? null : elem.get$QName();
    // Only the local name is compared, so the XML namespace is ignored here and in all the
    // predicates below.
    if (java.util.Objects.equals(elemName == null ? null : elemName.getLocalPart(), AbstractXmindProcessor.TOPIC)) {
      final gw.xml.XmlElement markerRefsElement = (gw.xml.XmlElement) gw.lang.enhancements.CoreIterableEnhancement.firstWhere((elem == null ? null : elem.get$Children()), new AbstractXmindProcessor.MarkerRefsPredicate());
      if (markerRefsElement != null) {
        markerRefElement = (gw.xml.XmlElement) gw.lang.enhancements.CoreIterableEnhancement.firstWhere((markerRefsElement == null ? null : markerRefsElement.get$Children()), new AbstractXmindProcessor.MarkerRefPredicate(markerIdHolder));
        // A topic with a matching marker but no title element is not collected.
        if (markerRefElement != null && AbstractXmindProcessor.extractTitle(elem) != null) {
          results[0].add(elem);
          bottomOfSearch = true;
        }
        // This check is independent of the match above, so a wanted topic that also carries a
        // limiting marker is added and still ends descent.
        if (gw.lang.enhancements.CoreIterableEnhancement.hasMatch((markerRefsElement == null ? null : markerRefsElement.get$Children()), new AbstractXmindProcessor.LimitingMarkerPredicate(limitingMarkerHolder))) {
          bottomOfSearch = true;
        }
      }
    }
    if (!bottomOfSearch) {
      gw.lang.enhancements.CoreIterableEnhancement.each((elem == null ? null : elem.get$Children()), new AbstractXmindProcessor.LimitedTopicCollector(results, markerIdHolder, limitingMarkerHolder));
    }
    return results[0];
  }

  /**
   * Takes the first title child, and returns the text after the first "^" if there is one,
   * otherwise the whole text, trimmed either way. "Abc^ Def " gives "Def".
   */
  protected static String extractTitle(final gw.xml.XmlElement element) {
    String title = null;
    if (element == null) {
      return null;
    }
    final gw.xml.XmlElement titleElement = (gw.xml.XmlElement) gw.lang.enhancements.CoreIterableEnhancement.firstWhere((element == null ? null : element.get$Children()), new AbstractXmindProcessor.TitlePredicate());
    if (titleElement == null) {
      return null;
    } else {
      // Position of the first "^", which splits the local-language part (left) from the main title
      // (right).
      final int splitPosition = (titleElement == null ? null : titleElement.get$Text()).indexOf("^");
      if (splitPosition == -1) {
        title = (titleElement == null ? null : titleElement.get$Text()).trim();
      } else {
        title = (titleElement == null ? null : titleElement.get$Text()).substring(splitPosition+1).trim();
      }
    }
    return title;
  }

  /**
   * Returns the part of the label before its only hyphen. "PA-Cov1" gives "PA"; a label with zero
   * or several hyphens, such as "A-B-C", gives null.
   */
  protected static String extractPrefix(final gw.xml.XmlElement element) {
    final String label = AbstractXmindProcessor.extractLabel(element);
    if (label == null) {
      return null;
    }
    if (gw.lang.enhancements.CoreStringEnhancement.countMatches(label, "-") != 1) {
      return null;
    }
    return label.substring(0, label.indexOf("-"));
  }

  /**
   * Counterpart of extractPrefix: "PA-Cov1" gives "Cov1", and the same one-hyphen rule applies.
   */
  protected static String extractCode(final gw.xml.XmlElement element) {
    final String label = AbstractXmindProcessor.extractLabel(element);
    if (label == null) {
      return null;
    }
    if (gw.lang.enhancements.CoreStringEnhancement.countMatches(label, "-") != 1) {
      return null;
    }
    return label.substring(label.indexOf("-")+1);
  }

  /**
   * Reads the first label inside the first labels child and trims its text. Returns null if the
   * element, the labels wrapper or the label is absent.
   */
  public static String extractLabel(final gw.xml.XmlElement element) {
    String label = null;
    if (element == null) {
      return null;
    }
    final gw.xml.XmlElement labelElements = (gw.xml.XmlElement) gw.lang.enhancements.CoreIterableEnhancement.firstWhere((element == null ? null : element.get$Children()), new AbstractXmindProcessor.LabelsPredicate());
    if (labelElements == null) {
      return null;
    } else {
      final gw.xml.XmlElement labelElement = (gw.xml.XmlElement) gw.lang.enhancements.CoreIterableEnhancement.firstWhere((labelElements == null ? null : labelElements.get$Children()), new AbstractXmindProcessor.LabelPredicate());
      if (labelElement == null) {
        return null;
      } else {
        label = (labelElement == null ? null : labelElement.get$Text()).trim();
      }
    }
    return label;
  }

  /**
   * Returns the untrimmed text before the first "^" of the title, so "Abc^Def" gives "Abc". A
   * title without "^" gives null, which lets getAvailableTitle fall back.
   */
  protected final String extractLocalLanguageTitle(final gw.xml.XmlElement element) {
    String title = null;
    if (element == null) {
      return null;
    }
    final gw.xml.XmlElement titleElement = (gw.xml.XmlElement) gw.lang.enhancements.CoreIterableEnhancement.firstWhere((element == null ? null : element.get$Children()), new AbstractXmindProcessor.LocalTitlePredicate());
    if (titleElement == null) {
      return null;
    } else {
      final int splitPosition = (titleElement == null ? null : titleElement.get$Text()).indexOf("^");
      if (splitPosition == -1) {
        return null;
      } else {
        return (titleElement == null ? null : titleElement.get$Text()).substring(0,splitPosition);
      }
    }
  }

  /**
   * Returns the marker-id of the first marker-ref whose id is in markerIds. With
   * MARKERS_FOR_COVERAGE this tells whether the topic uses the old or the new coverage id; null
   * means none matched.
   */
  protected final String extractMarkerID(final gw.xml.XmlElement topic, final String[] markerIds) {
    final String[][] markerIdHolder = {markerIds};
    if (topic == null) {
      return null;
    }
    final gw.xml.XmlElement markerRefsElement = (gw.xml.XmlElement) gw.lang.enhancements.CoreIterableEnhancement.firstWhere((topic == null ? null : topic.get$Children()), new AbstractXmindProcessor.LocalMarkerRefsPredicate());
    gw.xml.XmlElement markerRefElement = null;
    if (markerRefsElement != null) {
      markerRefElement  = (gw.xml.XmlElement) gw.lang.enhancements.CoreIterableEnhancement.firstWhere((markerRefsElement == null ? null : markerRefsElement.get$Children()), new AbstractXmindProcessor.LocalMarkerRefPredicate(markerIdHolder));
      if (markerRefElement != null) {
        return markerRefElement.getAttributeValue(AbstractXmindProcessor.MARKER_ID);
      }
    }
    return null;
  }

  /**
   * Prefers the local-language part only when the helper has a local language and the title
   * contains "^"; otherwise it gives the main title.
   */
  protected final String getAvailableTitle(final gw.xml.XmlElement element) {
    if ((_helper == null ? null : _helper.getLocalLanguage()) != null) {
      final String localizedTitle = extractLocalLanguageTitle(element);
      if (localizedTitle != null) {
        return localizedTitle;
      }
    }
    return AbstractXmindProcessor.extractTitle(element);
  }

  protected String extractShortName(final gw.xml.XmlElement element) {
    String shortName = null;
    shortName = AbstractXmindProcessor.extractLabel(element);
    return shortName;
  }

  protected String trimShortName(final String shortName, final gw.lang.reflect.IPropertyInfo propertyToTrim) {
    final java.lang.Integer allowedLength = getAllowedFieldLength(propertyToTrim);
    // The result is cut to at most the allowed length of the property, if it has one.
    return allowedLength == null ? shortName : org.apache.commons.lang3.StringUtils.left(shortName, allowedLength.intValue());
  }

  /**
   * Removes every character except ASCII letters and digits, underscores included, before
   * trimming. "My Cov_1!" becomes "MyCov1".
   */
  protected String cleanAndTrimShortName(final String shortName, final gw.lang.reflect.IPropertyInfo propertyToTrim) {
    String cleanedLabel = null;
    cleanedLabel = shortName.replaceAll("[^a-zA-Z0-9]", "");
    return trimShortName(cleanedLabel, propertyToTrim);
  }

  /**
   * For each target field that is null or has no content, a value is derived from sourceField on
   * the same entity; fields that already have content are left alone. A field named "Description"
   * receives the raw source text. Any other field receives the cleaned source if the property has
   * a length limit and the cleaned text fits it. Otherwise it receives a generated code of prefix,
   * field name and a sequence number.
   */
  protected <S>void setDefaultsForCodegenFields(final gw.lang.reflect.features.PropertyReference<S,String>[] fieldsToDefault, final gw.lang.reflect.features.PropertyReference<S,String> sourceField, final S sourceEntity) {
    if (fieldsToDefault == null) {
      return;
    }
    for (final gw.lang.reflect.features.PropertyReference<S,String> field : fieldsToDefault) {
      final String currentValue = field.get(sourceEntity);
      if (!(currentValue != null && gw.lang.enhancements.CoreStringEnhancement.isHasContent(currentValue))) {
        final gw.lang.reflect.IPropertyInfo fieldInfo = field == null ? null : field.getPropertyInfo();
        final String fieldName = fieldInfo == null ? null : fieldInfo.getName();
        if (java.util.Objects.equals(fieldName, "Description")) {
          field.set(sourceEntity, sourceField.get(sourceEntity));
        } else {
          final java.lang.Integer maxFieldLength = getAllowedFieldLength(fieldInfo);
          final String cleanedSourceField = getCleanStringFromField(sourceField.get(sourceEntity));
          final int cleanedLength = cleanedSourceField == null ? 0 : gw.lang.enhancements.CoreStringEnhancement.getlength(cleanedSourceField);
          // A property whose allowed length is null also goes to the generated-code branch, even
          // for short text.
          if (maxFieldLength != null && cleanedLength <= maxFieldLength.longValue()) {
            field.set(sourceEntity, cleanedSourceField);
          } else {
            // The sequence key is the prefix followed by the hash code of field name plus code
            // identifier, so each field and map combination draws from its own sequence. With
            // prefix "PA" and field "Code" the value becomes "PACode" plus the drawn number.
            final String sequenceKey = (_helper == null ? null : _helper.getPrefixFromXmind())+(fieldName+(_helper == null ? null : _helper.getCodeIdentifierFromXmind())).hashCode();
            final long sequenceNumber = gw.api.system.database.SequenceUtil.next(1L, sequenceKey);
            field.set(sourceEntity, (_helper == null ? null : _helper.getPrefixFromXmind())+fieldName+String.valueOf(sequenceNumber));
          }
        }
      }
    }
  }

  /**
   * Reads the length constraint from the property's datatype; both callers treat a null result as
   * no limit.
   */
  protected java.lang.Integer getAllowedFieldLength(final gw.lang.reflect.IPropertyInfo fieldPropertyInfo) {
    return gw.datatype.DataTypes.get(fieldPropertyInfo).asConstrainedDataType().getLength(null, fieldPropertyInfo);
  }

  /**
   * Capitalises each word split on space or underscore and lowercases the rest, then drops
   * characters other than letters, digits and underscore. "home OWNER_policy" becomes
   * "HomeOwner_Policy".
   */
  protected String getCleanStringFromField(final String input) {
    final String camelCasedString = org.apache.commons.lang.WordUtils.capitalizeFully(input,SEPARATORS);
    return gw.lang.enhancements.CoreStringEnhancement.capitalize(CLEAN_STRING_FROM_FIELD_PATTERN.matcher(camelCasedString).replaceAll(""));
  }

  protected String getCleanStringAsDecimalFromField(final String input) {
    return CLEAN_STRING_AS_DECIMAL_FROM_FIELD_PATTERN.matcher(input).replaceAll("");
  }

  /**
   * Gives the runtime type parameterised with T as resolved by typeParameterT.
   */
  @Override
  public gw.lang.reflect.IType getIntrinsicType() {
    return gw.internal.gosu.runtime.GosuRuntimeMethods.getType(this).getParameterizedType((gw.lang.reflect.IType) typeParameterT.get());
  }

  /**
   * Per-child callback of findTopicsByCode; it always uses LIMITING_MARKERS as the stop set.
   */
  public static class TopicCollector extends gw.lang.function.Procedure1 {

    private final java.util.List<gw.xml.XmlElement>[] results;

    private final String[][] markerIds;

    public TopicCollector(java.util.List<gw.xml.XmlElement>[] results, String[][] markerIds) {
      this.results = results;
      this.markerIds = markerIds;
    }

    public final void invoke(Object child) {
      this.results[0].addAll(AbstractXmindProcessor.extractTopicsByCode((gw.xml.XmlElement) child, this.markerIds[0], LIMITING_MARKERS));
    }
  }

  /**
   * Per-child callback of findTopicsByCodeForDropdown; it carries the widened stop set.
   */
  public static class DropdownTopicCollector extends gw.lang.function.Procedure1 {

    private final java.util.List<gw.xml.XmlElement>[] results;

    private final String[][] markerIds;

    private final String[][] allLimitingMarkers;

    public DropdownTopicCollector(java.util.List<gw.xml.XmlElement>[] results, String[][] markerIds, String[][] allLimitingMarkers) {
      this.results = results;
      this.markerIds = markerIds;
      this.allLimitingMarkers = allLimitingMarkers;
    }

    public final void invoke(Object child) {
      this.results[0].addAll(AbstractXmindProcessor.extractTopicsByCode((gw.xml.XmlElement) child, this.markerIds[0], this.allLimitingMarkers[0]));
    }
  }

  /**
   * Matches the marker-refs wrapper element of a topic.
   */
  public static class MarkerRefsPredicate extends gw.lang.function.Function1 {

    public MarkerRefsPredicate() {
    }

    public final Object invoke(Object element) {
      gw.xml.XmlElement child = (gw.xml.XmlElement) element;
      javax.xml.namespace.QName name = child == null ? null : child.get$QName();
      return java.util.Objects.equals(name == null ? null : name.getLocalPart(), AbstractXmindProcessor.MARKER_REFS);
    }
  }

  /**
   * True for a marker-ref element whose marker-id attribute equals any of the wanted ids. Any
   * other element is rejected before ids are compared.
   */
  public static class MarkerRefPredicate extends gw.lang.function.Function1 {

    private final String[][] markerIds;

    public MarkerRefPredicate(String[][] markerIds) {
      this.markerIds = markerIds;
    }

    public final Object invoke(Object element) {
      gw.xml.XmlElement[] childHolder = {(gw.xml.XmlElement) element};
      javax.xml.namespace.QName name = childHolder[0] == null ? null : childHolder[0].get$QName();
      if (!java.util.Objects.equals(name == null ? null : name.getLocalPart(), AbstractXmindProcessor.MARKER_REF)) {
        return false;
      }
      Boolean matched = gw.lang.enhancements.CoreArrayEnhancement.hasMatch(this.markerIds[0], gw.lang.reflect.ClassLazyTypeResolver.String, new MarkerIdPredicate(childHolder));
      return matched != null && matched.booleanValue();
    }

    /**
     * Reached only after the element is confirmed as a marker-ref, so child[0] is not null when
     * the attribute is read.
     */
    public class MarkerIdPredicate extends gw.lang.function.Function1 {

      private final gw.xml.XmlElement[] child;

      public MarkerIdPredicate(gw.xml.XmlElement[] child) {
        this.child = child;
      }

      public final Object invoke(Object id) {
        String markerId = (String) id;
        return java.util.Objects.equals(this.child[0].getAttributeValue(AbstractXmindProcessor.MARKER_ID), markerId);
      }
    }
  }

  /**
   * Same test as MarkerRefPredicate, but against the stop set; extractTopicsByCode uses it to
   * decide whether to stop descending.
   */
  public static class LimitingMarkerPredicate extends gw.lang.function.Function1 {

    private final String[][] limitingMarkers;

    public LimitingMarkerPredicate(String[][] limitingMarkers) {
      this.limitingMarkers = limitingMarkers;
    }

    public final Object invoke(Object element) {
      gw.xml.XmlElement[] childHolder = {(gw.xml.XmlElement) element};
      javax.xml.namespace.QName name = childHolder[0] == null ? null : childHolder[0].get$QName();
      if (!java.util.Objects.equals(name == null ? null : name.getLocalPart(), AbstractXmindProcessor.MARKER_REF)) {
        return false;
      }
      Boolean matched = gw.lang.enhancements.CoreArrayEnhancement.hasMatch(this.limitingMarkers[0], gw.lang.reflect.ClassLazyTypeResolver.String, new MarkerIdPredicate(childHolder));
      return matched != null && matched.booleanValue();
    }

    public class MarkerIdPredicate extends gw.lang.function.Function1 {

      private final gw.xml.XmlElement[] child;

      public MarkerIdPredicate(gw.xml.XmlElement[] child) {
        this.child = child;
      }

      public final Object invoke(Object id) {
        String markerId = (String) id;
        return java.util.Objects.equals(this.child[0].getAttributeValue(AbstractXmindProcessor.MARKER_ID), markerId);
      }
    }
  }

  /**
   * Callback used inside the recursion, passing the caller's wanted ids and stop set unchanged to
   * each child.
   */
  public static class LimitedTopicCollector extends gw.lang.function.Procedure1 {

    private final java.util.List<gw.xml.XmlElement>[] results;

    private final String[][] markerIds;

    private final String[][] limitingMarkers;

    public LimitedTopicCollector(java.util.List<gw.xml.XmlElement>[] results, String[][] markerIds, String[][] limitingMarkers) {
      this.results = results;
      this.markerIds = markerIds;
      this.limitingMarkers = limitingMarkers;
    }

    public final void invoke(Object child) {
      this.results[0].addAll(AbstractXmindProcessor.extractTopicsByCode((gw.xml.XmlElement) child, this.markerIds[0], this.limitingMarkers[0]));
    }
  }

  /**
   * Matches the title child of a topic.
   */
  public static class TitlePredicate extends gw.lang.function.Function1 {

    public TitlePredicate() {
    }

    public final Object invoke(Object element) {
      gw.xml.XmlElement child = (gw.xml.XmlElement) element;
      javax.xml.namespace.QName name = child == null ? null : child.get$QName();
      return java.util.Objects.equals(name == null ? null : name.getLocalPart(), AbstractXmindProcessor.TITLE);
    }
  }

  /**
   * Same test as TitlePredicate, as an inner class bound to an instance; used by
   * extractLocalLanguageTitle.
   */
  public class LocalTitlePredicate extends gw.lang.function.Function1 {

    public LocalTitlePredicate() {
    }

    public final Object invoke(Object element) {
      gw.xml.XmlElement child = (gw.xml.XmlElement) element;
      javax.xml.namespace.QName name = child == null ? null : child.get$QName();
      return java.util.Objects.equals(name == null ? null : name.getLocalPart(), AbstractXmindProcessor.TITLE);
    }
  }

  /**
   * Same test as MarkerRefsPredicate, bound to an instance for extractMarkerID.
   */
  public class LocalMarkerRefsPredicate extends gw.lang.function.Function1 {

    public LocalMarkerRefsPredicate() {
    }

    public final Object invoke(Object element) {
      gw.xml.XmlElement child = (gw.xml.XmlElement) element;
      javax.xml.namespace.QName name = child == null ? null : child.get$QName();
      return java.util.Objects.equals(name == null ? null : name.getLocalPart(), AbstractXmindProcessor.MARKER_REFS);
    }
  }

  /**
   * Same id test as MarkerRefPredicate, bound to an instance for extractMarkerID.
   */
  public class LocalMarkerRefPredicate extends gw.lang.function.Function1 {

    private final String[][] markerIds;

    public LocalMarkerRefPredicate(String[][] markerIds) {
      this.markerIds = markerIds;
    }

    public final Object invoke(Object element) {
      gw.xml.XmlElement[] childHolder = {(gw.xml.XmlElement) element};
      javax.xml.namespace.QName name = childHolder[0] == null ? null : childHolder[0].get$QName();
      if (!java.util.Objects.equals(name == null ? null : name.getLocalPart(), AbstractXmindProcessor.MARKER_REF)) {
        return false;
      }
      Boolean matched = gw.lang.enhancements.CoreArrayEnhancement.hasMatch(this.markerIds[0], gw.lang.reflect.ClassLazyTypeResolver.String, new MarkerIdPredicate(childHolder));
      return matched != null && matched.booleanValue();
    }

    public class MarkerIdPredicate extends gw.lang.function.Function1 {

      private final gw.xml.XmlElement[] child;

      public MarkerIdPredicate(gw.xml.XmlElement[] child) {
        this.child = child;
      }

      public final Object invoke(Object id) {
        String markerId = (String) id;
        return java.util.Objects.equals(this.child[0].getAttributeValue(AbstractXmindProcessor.MARKER_ID), markerId);
      }
    }
  }

  /**
   * Matches the labels wrapper element; extractLabel then searches inside it with LabelPredicate.
   */
  public static class LabelsPredicate extends gw.lang.function.Function1 {

    public LabelsPredicate() {
    }

    public final Object invoke(Object element) {
      gw.xml.XmlElement child = (gw.xml.XmlElement) element;
      javax.xml.namespace.QName name = child == null ? null : child.get$QName();
      return java.util.Objects.equals(name == null ? null : name.getLocalPart(), AbstractXmindProcessor.LABELS);
    }
  }

  /**
   * Matches a single label element inside the labels wrapper.
   */
  public static class LabelPredicate extends gw.lang.function.Function1 {

    public LabelPredicate() {
    }

    public final Object invoke(Object element) {
      gw.xml.XmlElement child = (gw.xml.XmlElement) element;
      javax.xml.namespace.QName name = child == null ? null : child.get$QName();
      return java.util.Objects.equals(name == null ? null : name.getLocalPart(), AbstractXmindProcessor.LABEL);
    }
  }
}
