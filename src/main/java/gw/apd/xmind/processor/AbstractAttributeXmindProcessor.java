package gw.apd.xmind.processor;

import entity.APDAttribute;
import entity.APDAttributeRule;
import entity.APDCoverable;
import entity.APDDropdownColumn;
import entity.APDDropdownEntry;
import entity.APDDropdownValue;
import entity.APDRuleCondition;
import entity.APDRuleElement;
import entity.APDTerm;

import gw.apd.model.APDAttributeEnhancement;
import gw.apd.model.APDRuleElementEnhancement;
import gw.apd.model.APDRuleEnhancement;
import gw.apd.model.APDTermEnhancement;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.features.PropertyReference;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.transaction.Transaction;
import gw.xml.XmlElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import manifold.internal.runtime.Bootstrap;

import typekey.APDDataExistenceType;
import typekey.APDDropDownType;
import typekey.APDFieldType;
import typekey.CovTermModelVal;

/**
 * Base of the attribute processors: fills _attributeEntity, which the subclass finds or creates
 * before calling handleNode, from a topic node. The topic's title is the label, its label the
 * name and its marker the type. A dropdown topic's child topics are its entries (title the name,
 * label the code); the attribute topics below an entry go to handleChildAttributeNodes. A term
 * topic that carries a number, money or decimal marker beside the dropdown marker is an option
 * term, whose one column holds the entry titles as values.
 */
public abstract class AbstractAttributeXmindProcessor<T extends APDAttribute> extends AbstractXmindProcessor<T> implements IGosuClassObject {
  static {
    Bootstrap.init();
  }

  protected APDAttribute _attributeEntity;
  protected APDCoverable _coverableEntity;

  static final Map<APDFieldType, CovTermModelVal> COLUMN_VALUE_TYPES = Map.of(APDFieldType.TC_MONEY, CovTermModelVal.TC_MONEY,
      APDFieldType.TC_INTEGER, CovTermModelVal.TC_COUNT, APDFieldType.TC_BIGDECIMAL, CovTermModelVal.TC_OTHER);

  protected AbstractAttributeXmindProcessor(LazyTypeResolver resolver) {
    super(resolver);
  }

  private static IType attributeType() {
    return TypeSystem.getByFullName("entity.APDAttribute", "_default_");
  }

  private static IType dropdownEntryType() {
    return TypeSystem.getByFullName("entity.APDDropdownEntry", "_default_");
  }

  /** True for processors of clause terms, whose dropdowns may be options. */
  protected abstract boolean isTermProcessor();

  /** Handles the attribute topics below a dropdown entry's topic. */
  public abstract void handleChildAttributeNodes(XmlElement dropdownChild, APDDropdownEntry dropdownEntity, boolean defaultCodegenFields);

  @Override
  @SuppressWarnings("unchecked")
  public T handleNode(XmlElement node, boolean defaultCodegenFields) {
    APDAttribute attribute = _attributeEntity;
    _coverableEntity = APDAttributeEnhancement.getCoverable(attribute);
    attribute.setLabel(extractTitle(node));
    if (_helper != null && _helper.getLocalLanguage() != null) {
      GosuRuntimeMethods.setPropertyDynamically(attribute, "Label_" + _helper.getLocalLanguageCode(), extractLocalLanguageTitle(node));
    }
    String shortName = extractShortName(node);
    if (shortName != null) {
      attribute.setName(cleanAndTrimShortName(shortName, new PropertyReference<>(attributeType(), "Name").getPropertyInfo()));
    }
    if (defaultCodegenFields) {
      setDefaultsForCodegenFields(new PropertyReference[]{new PropertyReference<>(attributeType(), "Name"), new PropertyReference<>(attributeType(), "Description")},
          new PropertyReference<APDAttribute, String>(attributeType(), "Label"), attribute);
    }
    APDFieldType type = extractMarkerID(node, MARKERS_FOR_DROP_DOWN) != null ? APDFieldType.TC_TYPEKEY : APDFieldTypeMapping.get(extractMarkerID(node, ATTRIBUTES_ELEMENTS));
    attribute.setType(type);
    if (APDFieldType.TC_TYPEKEY.equals(type)) {
      attribute.setDropDownType(isTermProcessor() && extractMarkerID(node, OPTION_TERMS_ELEMENTS) != null ? APDDropDownType.TC_OPTION : APDDropDownType.TC_TYPELIST);
      for (XmlElement entryNode : childTopics(node)) {
        handleChildAttributeNodes(entryNode, handleDropdownEntryNode(entryNode), defaultCodegenFields);
      }
    }
    return (T) attribute;
  }

  /** The entry named like the topic is updated, else one is added. */
  APDDropdownEntry handleDropdownEntryNode(XmlElement entryNode) {
    String title = extractTitle(entryNode);
    APDDropdownEntry entry = findEntry(title);
    entry = entry != null ? Transaction.getCurrent().add(entry) : APDAttributeEnhancement.addDropdownEntry(_attributeEntity);
    entry.setName(title);
    String code = extractShortName(entryNode);
    entry.setCode(cleanAndTrimShortName(code != null ? code : title, new PropertyReference<>(dropdownEntryType(), "Code").getPropertyInfo()));
    if (_helper != null && _helper.getLocalLanguage() != null) {
      GosuRuntimeMethods.setPropertyDynamically(entry, "Name_" + _helper.getLocalLanguageCode(), extractLocalLanguageTitle(entryNode));
    }
    return entry;
  }

  APDDropdownEntry findEntry(String name) {
    for (APDDropdownEntry e : _attributeEntity.getCodes()) {
      if (Objects.equals(e.getName(), name)) {
        return e;
      }
    }
    return null;
  }

  /**
   * An option term gets its column (added on the first import, named and typed after the term)
   * and each entry's value in it: the entry title as a decimal, "$1,000" giving "1000".
   */
  protected void populateTermDropdownColumns(XmlElement termNode, APDDropdownColumn[] columns) {
    APDTerm term = (APDTerm) _attributeEntity;
    if (!APDDropDownType.TC_OPTION.equals(term.getDropDownType())) {
      return;
    }
    APDDropdownColumn column = columns.length > 0 ? columns[0] : null;
    if (column == null) {
      column = APDTermEnhancement.addDropdownColumn(term);
      column.setName(term.getLabel());
      column.setValueType(COLUMN_VALUE_TYPES.get(APDFieldTypeMapping.get(extractMarkerID(termNode, OPTION_TERMS_ELEMENTS))));
    }
    APDTermEnhancement.maybeFixStructure(term);
    for (XmlElement entryNode : childTopics(termNode)) {
      String title = extractTitle(entryNode);
      for (APDDropdownValue value : findEntry(title).getValues()) {
        if (column.equals(value.getDropdownColumn())) {
          Transaction.getCurrent().add(value).setValue(getCleanStringAsDecimalFromField(title));
        }
      }
    }
  }

  /**
   * Makes the rule's attribute captured when the entry's dropdown has that entry: an element with
   * one condition on the entry. A rule that has such a condition already is left as it is.
   */
  protected APDRuleElement createDependentAttributeRuleElement(APDAttributeRule rule, APDDropdownEntry entry) {
    for (APDRuleElement e : rule.getRuleElements()) {
      for (APDRuleCondition c : e.getRuleConditions()) {
        if (entry.equals(c.getCodeValue())) {
          return e;
        }
      }
    }
    APDRuleElement element = APDRuleEnhancement.createAndAddElement(rule);
    element.setExistence(APDDataExistenceType.TC_CAPTURED);
    APDRuleCondition condition = APDRuleElementEnhancement.createAndAddRuleCondition(element);
    condition.setAttribute(entry.getAttribute());
    condition.setCodeValue(entry);
    return element;
  }

  /** The topics directly below a topic (topic, children, topics, topic). */
  static List<XmlElement> childTopics(XmlElement topic) {
    List<XmlElement> result = new ArrayList<>();
    for (XmlElement children : named(topic.get$Children(), CHILDREN)) {
      for (XmlElement topics : named(children.get$Children(), TOPICS)) {
        result.addAll(named(topics.get$Children(), TOPIC));
      }
    }
    return result;
  }

  static List<XmlElement> named(List<XmlElement> elements, String localName) {
    List<XmlElement> result = new ArrayList<>();
    for (XmlElement e : elements) {
      if (localName.equals(e.get$QName().getLocalPart())) {
        result.add(e);
      }
    }
    return result;
  }
}
