/*
 * Models a coverage-term pattern whose values are type keys drawn from a named typelist,
 * optionally narrowed by a named type filter. init registers the class's product-model metadata
 * with ProductModelClassRegistry. getTypeList and getTypeFilter resolve the stored names on every
 * call and throw GWConfigurationException when a name does not resolve. The value lists, the
 * default-value lookup and the verify methods build on those two resolvers. verifyTypelist records
 * typelist failures as issues, and the later checks catch the exception and stop so the same
 * failure is not reported twice.
 */
package com.elnovio.pc.api.productmodel;

import com.elnovio.commons.metadata.MetadataDependencies;
import com.elnovio.commons.typelist.TypeFilter;
import com.elnovio.pc.api.domain.covterm.CovTermInternal;
import com.elnovio.pc.api.domain.covterm.TypekeyCovTermInternal;
import com.elnovio.pc.domain.productmodel.type.skeleton.NamedLookupTableSource;
import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelClassRegistry;
import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelFieldBuilders;
import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelInfoBuilder;
import com.elnovio.pl.system.locale.DisplayKey;

import entity.CovTermLookup;
import entity.Coverable;

import gw.api.domain.covterm.CovTerm;
import gw.api.domain.covterm.TypekeyCovTerm;
import gw.api.productedition.ProductEditionService;
import gw.api.productedition.ProductModelClassProductEditionKey;
import gw.api.productedition.RuleResult;
import gw.api.productmodel.CovTermPatternVisitor;
import gw.api.productmodel.CovTermSelection;
import gw.api.productmodel.Offering;
import gw.api.productmodel.ProductModelField;
import gw.api.productmodel.ProductModelFieldVerificationIssue;
import gw.api.productmodel.ProductModelVerificationIssue;
import gw.api.productmodel.TypekeyCovTermPattern;
import gw.api.productmodel.TypekeyCovTermSelection;
import gw.entity.ITypeList;
import gw.entity.TypeKey;
import gw.lang.PublishInGosu;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.pl.exception.GWConfigurationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

/**
 * Internal implementation of the API interface {@link TypekeyCovTermPattern}.
 */
@PublishInGosu
public class TypekeyCovTermPatternInternal extends CovTermPatternInternal implements TypekeyCovTermPattern {

  /**
   * Declared with requiredField, unlike TYPEFILTER; verifyTypelist reports an error when the
   * stored name is empty.
   */
  public static final ProductModelField<String, TypekeyCovTermPattern> TYPELIST = builder()
      .requiredField("Typelist", String.class);
  /**
   * Optional; when empty, getTypeFilter returns null and every non-retired key of the typelist is
   * offered.
   */
  public static final ProductModelField<String, TypekeyCovTermPattern> TYPEFILTER = builder()
      .field("Typefilter", String.class);

  /**
   * Lookups come from the named lookup table and offering selections match on public ID. The
   * clause pattern is both the parent and a transient field. The class is locked in production,
   * and the clause pattern, coverage column, filter and typelist are locked fields.
   */
  public static void init() {
    ProductModelClassRegistry.instance().add(
        info().withLookupType(CovTermLookup.TYPE, "CovTermLookupBuilder", new NamedLookupTableSource(LOOKUP_TABLE_NAME))
            .withOfferingSelectionClass(TypekeyCovTermSelection.class, PUBLIC_ID)
            .withParentField(CLAUSE_PATTERN)
            .withTransientFields(CLAUSE_PATTERN)
            .withLockedInProduction(true)
            .withLockedFields(CLAUSE_PATTERN, COVERAGE_COLUMN, TYPEFILTER, TYPELIST)
            .build());
  }

  @Override
  public List<TypeKey> getOrderedAvailableValues() {
    // The set from getModelValueSet has no order, so it is copied into a list and sorted by
    // TypeKey's natural order; retired keys are already excluded.
    List<TypeKey> modelValueRange = new ArrayList<TypeKey>(getModelValueSet());
    Collections.sort(modelValueRange);
    return modelValueRange;
  }

  /**
   * Static form of the same lookup, so callers can filter any typelist without a pattern and
   * choose whether retired keys are kept.
   */
  public static List<TypeKey> filterTypeList(ITypeList<TypeKey> typeList, TypeFilter typeFilter, boolean includeRetired) {
    List<TypeKey> typeKeys = new ArrayList<TypeKey>(getFilteredValueSet(typeList, typeFilter, includeRetired));
    Collections.sort(typeKeys);
    return typeKeys;
  }

  private Set<TypeKey> getModelValueSet() {
    return getFilteredValueSet(getTypeList(), getTypeFilter(), false);
  }

  /**
   * With no filter, the typelist returns its keys and honours includeRetired itself. With a
   * filter, keys are fetched by filter name and retired ones are stripped here unless
   * includeRetired is true. For example, filter keys A, B (retired) and C give {A, C} when
   * includeRetired is false. Collecting into a set collapses duplicates.
   */
  private static Set<TypeKey> getFilteredValueSet(ITypeList<TypeKey> typeList, TypeFilter typeFilter, boolean includeRetired) {
    Set<TypeKey> keySet = new HashSet<TypeKey>();
    if (typeFilter == null) {
      keySet.addAll(typeList.getTypeKeys(includeRetired) );
    } else {
      List<? extends TypeKey> filteredKeys = typeList.getTypeKeysByFilterName(typeFilter.getName());
      if( includeRetired ) {
        keySet.addAll(filteredKeys);
      } else {
        keySet.addAll(filteredKeys.stream().filter( filteredKey -> !filteredKey.isRetired() ).collect(Collectors.toList()));
      }
    }
    return keySet;
  }

  @Override
  public Object getDefaultValueObject(Offering offering, CovTerm covTerm) {
    // Precedence: the offering's selection default wins, then product edition default rules, then
    // the pattern's own raw default.
    CovTermSelection covTermSelection = getCovTermSelection(offering);
    if (covTermSelection != null) {
      String defaultValue = covTermSelection.getDefaultValue();
      if (defaultValue != null) {
        return defaultValue;
      }
    }

    // The rules are evaluated against the owning coverable's policy line, so covTerm needs a
    // clause with an owning coverable.
    Coverable coverable = covTerm.getClause().getOwningCoverable();
    ProductModelClassProductEditionKey productEditionKey = new ProductModelClassProductEditionKey(this);
    RuleResult<String> ruleResult = ProductEditionService.getInstance().evaluateDefaultValueRules(coverable.getPolicyLine(), coverable, productEditionKey);
    // When rules exist, their result is returned even if it is null; the raw default is used only
    // when no rule was found.
    if (ruleResult.rulesFound()) {
      return ruleResult.getResult();
    }
    return getDefaultValueRaw();
  }

  /**
   * Get the TypeList corresponding to this TypeKeyCovTermPattern's typelistName
   *
   * @return TypeList Type according to this TypeKeyCovTermPattern's TypeList
   * @throws GWConfigurationException when typelistName is null or empty, or when typelist with typelistName does not exist
   */
  @Override
  public ITypeList getTypeList() {
    String typeListName = getTypelistName();
    if (StringUtils.isEmpty(typeListName)) {
      throw new GWConfigurationException("TypekeyCovTermPattern \"" + this.getName() + "\" does not specify a type list");
    }
    // Resolved anew on each call rather than cached, so a change to the typelist name takes effect
    // immediately.
    ITypeList typeList = MetadataDependencies.getTypelistTypeFactory().getTypeListIntrinsicType(typeListName);
    if (typeList == null) {
      throw new GWConfigurationException("TypekeyCovTermPattern \"" + this.getName() + "\" names a non-existent type list: \"" + typeListName + "\"");
    }
    return typeList;
  }

  /**
   * Get the TypeFilter corresponding to this TypeKeyCovTermPattern's typefilter, if defined
   *
   * @return TypeFilter Type according to this TypeKeyCovTermPattern's TypeFilter
   * @throws GWConfigurationException when typeFilterName is neither null nor empty
   *                                  and when TypeFilter with typefilterName does not exist
   *                                  or typeList does not exist or is null
   */
  @Override
  public TypeFilter getTypeFilter() {
    String typeFilterName = getTypefilter();
    if (StringUtils.isEmpty(typeFilterName)) {
      return null;
    } else {
      // An empty filter name returns null before this point. Otherwise the typelist is resolved
      // first, so an unresolved typelist throws its own message rather than the filter message.
      ITypeList typeList = getTypeList();
      TypeFilter typeFilter = typeList.getTypeFilter(typeFilterName);
      if (typeFilter == null) {
        throw new GWConfigurationException("TypekeyCovTermPattern \"" + this.getName() + "\" names a non-existent type filter: \"" + typeFilterName + "\"");
      }
      return typeFilter;
    }
  }

  @Override
  public void acceptVisitor(CovTermPatternVisitor visitor) {
    visitor.visit(this);
  }

  @Override
  public void verifyFields(List<ProductModelVerificationIssue> issues) {
    // The superclass checks run first. The filter and default checks come after verifyTypelist and
    // rely on it to report typelist problems.
    super.verifyFields(issues);
    verifyTypelist(issues);
    verifyTypefilter(issues);
    verifyDefaultValue(issues);
  }

  @Override
  protected String getCovTermTypeNamePrefix() {
    // The prefix is the fixed value type name, "Typekey".
    return getValueTypeName();
  }

  @Override
  protected Class<? extends CovTermInternal> getDefaultCovTermClass() {
    return TypekeyCovTermInternal.class;
  }

  /**
   * Covers the same two failures as getTypeList, an empty name or an unknown typelist, but records
   * an issue instead of throwing. At most one issue is added.
   */
  public void verifyTypelist(List<ProductModelVerificationIssue> issues) {
    String typeListName = getTypelistName();
    if (StringUtils.isEmpty(typeListName)) {
      issues.add(new ProductModelFieldVerificationIssue(ProductModelVerificationIssue.IssueLevel.ERROR, this, TYPELIST,
          new DisplayKey("Java.ValidationError.ProductModel.MissingRequiredField")
              .localize(TYPELIST.getName())));
    } else {
      ITypeList typeList = MetadataDependencies.getTypelistTypeFactory().getTypeListIntrinsicType(typeListName);
      if (typeList == null) {
        issues.add(new ProductModelFieldVerificationIssue(ProductModelVerificationIssue.IssueLevel.ERROR, this,
            TYPELIST,
            new DisplayKey("Java.ValidationError.ProductModel.InvalidTypelist")
            .localize(typeListName)));
      }
    }
  }

  /**
   * A missing filter is allowed, so only a named filter is checked.
   */
  public void verifyTypefilter(List<ProductModelVerificationIssue> issues) {
    final String typeFilterName = getTypefilter();
    if (StringUtils.isEmpty(typeFilterName)) {
      return;
    }

    // getTypeList throws when the typelist is missing or unknown; verifyTypelist has already
    // recorded that case, so the catch below stops without a duplicate issue.
    try {
      final ITypeList typeList = getTypeList();
      final TypeFilter typeFilter = typeList.getTypeFilter(typeFilterName);
      if (typeFilter == null) {
        issues.add(new ProductModelFieldVerificationIssue(ProductModelVerificationIssue.IssueLevel.ERROR, this,
            TYPEFILTER,
            new DisplayKey("Java.ValidationError.ProductModel.InvalidTypefilter")
            .localize(getTypefilter(), getTypelistName())));
      }
    } catch (GWConfigurationException ex) {
      // Silently ignore, since this will already be caught by verifyTypeList
    }
  }

  public void verifyDefaultValue(final List<ProductModelVerificationIssue> issues) {
    // A null default means nothing to check.
    final String defaultValue = getDefaultValueRaw();
    if (defaultValue == null) {
      return;
    }

    final ITypeList typeList;
    try {
      typeList = getTypeList();
    } catch (GWConfigurationException ex) {
      // Silently ignore, since this will already be caught by verifyTypeList
      return;
    }

    // An unknown key is reported but the method continues. With a filter set, contains(null) is
    // false, so an unknown default produces a second, filter-specific issue.
    TypeKey key = typeList.getTypeKey(defaultValue);
    if (key == null) {
      issues.add(new ProductModelFieldVerificationIssue(ProductModelVerificationIssue.IssueLevel.ERROR, this,
          DEFAULT_VALUE,
          new DisplayKey("Java.ValidationError.ProductModel.InvalidTypekey")
          .localize(defaultValue, typeList.getRelativeName())));
    }

    final TypeFilter typeFilter;
    try {
      typeFilter = getTypeFilter();
    } catch (GWConfigurationException ex) {
      // Silently ignore, since this will already be caught by verifyTypefilter
      return;
    }

    if (typeFilter != null) {
      // getModelValueSet excludes retired keys, so a retired default under a filter is also
      // reported as filtered out.
      final Set<TypeKey> keys = getModelValueSet();
      if (!keys.contains(key)) {
        issues.add(new ProductModelFieldVerificationIssue(ProductModelVerificationIssue.IssueLevel.ERROR, this,
            DEFAULT_VALUE,
            new DisplayKey("Java.ValidationError.ProductModel.InvalidTypekey.Filtered")
            .localize(defaultValue, typeFilter.getName())));
      }
    }
  }

  @Override
  public String getTypelistName() {
    // Reads this pattern's stored value through the field descriptor.
    return TYPELIST.get(this);
  }

  @Override
  public String getTypefilter() {
    return TYPEFILTER.get(this);
  }

  @Override
  public String getValueTypeName() {
    return "Typekey";
  }


  /**
   * Fields built here are typed against the TypekeyCovTermPattern interface.
   */
  private static ProductModelFieldBuilders<TypekeyCovTermPattern> builder() {
    return new ProductModelFieldBuilders<TypekeyCovTermPattern>(TypekeyCovTermPattern.class);
  }

  private static ProductModelInfoBuilder<TypekeyCovTermPatternInternal> info() {
    // Pairs this class with the builder type named "TypekeyCovTermPatternBuilder" for
    // registration.
    return new ProductModelInfoBuilder<TypekeyCovTermPatternInternal>(TypekeyCovTermPatternInternal.class, "TypekeyCovTermPatternBuilder");
  }

  @Override
  public IType getPropertyType() {
    // A type named from the public ID is used if one exists; a public ID of "x1" looks up
    // "TypeListx1Type". Otherwise the result is TypekeyCovTerm parameterized by the typelist,
    // which throws if the typelist cannot be resolved.
    IType type = TypeSystem.getByFullNameIfValid("TypeList" + getPublicID() + "Type");
    return type == null ? TypeSystem.get(TypekeyCovTerm.class).getParameterizedType(getTypeList()) : type;
  }
}
