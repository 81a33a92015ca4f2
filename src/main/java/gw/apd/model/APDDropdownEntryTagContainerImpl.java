/*
 * Presents a dropdown entry as a tag container whose tags are rules of tag type stored on the
 * entry's attribute. createAndAddTag adds such a rule through
 * APDDropdownEntryEnhancement.createAndAddRule and passes it, with the tag type, to
 * initializeTagRule. getTagRules reads the rules back by narrowing the attribute's rules to
 * dropdown-entry rules, then keeping the tag rules that point at this entry. The container name is
 * the entry's name.
 */
package gw.apd.model;

import entity.APDAttribute;
import entity.APDAttributeRule;
import entity.APDDropdownEntry;
import entity.APDDropdownEntryRule;
import entity.APDRule;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.function.Function1;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClassObject;

import manifold.internal.runtime.Bootstrap;

import typekey.APDRuleType;
import typekey.APDTagType;

/**
 * Tag container for a dropdown entry; its tags are the entry's tag rules on the owning attribute.
 */
public class APDDropdownEntryTagContainerImpl extends APDAbstractTagContainerImpl implements IGosuClassObject {
  /**
   * May be null, in which case createAndAddTag and getTagRules throw NullPointerException and
   * getContainerName returns null.
   */
  APDDropdownEntry _dropdownEntry;

  static {
    Bootstrap.init();
  }

  public APDDropdownEntryTagContainerImpl(APDDropdownEntry _dropdownEntry) {
    super();
    this._dropdownEntry = _dropdownEntry;
  }

  @Override
  public APDRule createAndAddTag(APDTagType tagType) {
    APDDropdownEntry entry = _dropdownEntry;
    // Checked here so a null entry fails before any rule is created.
    if (entry == null) {
      throw new NullPointerException();
    }
    APDDropdownEntryRule tagRule = APDDropdownEntryEnhancement.createAndAddRule(entry, APDRuleType.TC_TAG);
    // Runs once the rule is on the attribute and has its public ID.
    initializeTagRule(tagRule, tagType);
    return tagRule;
  }

  /**
   * Type suppliers for the lazy resolvers used in getTagRules.
   */
  private IType attributeRuleType() {
    return TypeSystem.getByFullName("entity.APDAttributeRule", "_default_");
  }

  private IType dropdownEntryRuleType() {
    return TypeSystem.getByFullName("entity.APDDropdownEntryRule", "_default_");
  }

  private IType dropdownEntryRuleSubtype() {
    return TypeSystem.getByFullName("entity.APDDropdownEntryRule", "_default_");
  }

  /**
   * The attribute holds the rules of all its entries, because createAndAddRule adds each one
   * there. whereTypeIs first keeps only the dropdown-entry rules, and where then applies
   * TagRuleFilter to them. An entry without an attribute throws NullPointerException.
   */
  @Override
  public APDRule[] getTagRules() {
    APDAttribute attribute = _dropdownEntry == null ? null : _dropdownEntry.getAttribute();
    APDAttributeRule[] attributeRules = attribute == null ? null : attribute.getRules();
    LazyTypeResolver attributeRuleResolver = new LazyTypeResolver(this::attributeRuleType);
    LazyTypeResolver entryRuleResolver = new LazyTypeResolver(this::dropdownEntryRuleType);
    IType entryRuleType = TypeSystem.getByFullName("entity.APDDropdownEntryRule", "_default_");
    if (attributeRules == null) {
      throw new NullPointerException();
    }
    APDDropdownEntryRule[] rules = (APDDropdownEntryRule[]) CoreArrayEnhancement.whereTypeIs(attributeRules,
        attributeRuleResolver, entryRuleResolver, entryRuleType);
    LazyTypeResolver subtypeResolver = new LazyTypeResolver(this::dropdownEntryRuleSubtype);
    TagRuleFilter filter = new TagRuleFilter();
    if (rules == null) {
      throw new NullPointerException();
    }
    return (APDDropdownEntryRule[]) CoreArrayEnhancement.where(rules, subtypeResolver, filter);
  }

  // Keeps the tag rules that belong to this container's dropdown entry
  public class TagRuleFilter extends Function1 {
    @Override
    public final Object invoke(Object o) {
      APDDropdownEntryRule r = (APDDropdownEntryRule) o;
      APDDropdownEntry entry = r == null ? null : r.getDropdownEntry();
      APDDropdownEntry ownEntry = APDDropdownEntryTagContainerImpl.this._dropdownEntry;
      // The entry is compared first because sibling entries share the attribute's rule list. A
      // rule for this entry that is not of tag type, such as an existence rule, is dropped as
      // well.
      if (entry == ownEntry || entry != null && ownEntry != null && entry.equals(ownEntry)) {
        APDRuleType type = r == null ? null : r.getRuleType();
        return APDRuleType.TC_TAG.equals(type);
      }
      return false;
    }
  }

  @Override
  public String getContainerName() {
    return _dropdownEntry == null ? null : _dropdownEntry.getName();
  }

  @Override
  public IType getIntrinsicType() {
    // Returns the runtime Gosu type of this object through the Gosu runtime helper.
    return GosuRuntimeMethods.getType(this);
  }
}
