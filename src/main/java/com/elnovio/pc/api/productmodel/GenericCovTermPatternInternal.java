/*
 * Defines a coverage-term pattern whose value type is taken from the coverage column's property.
 * The three legacy checks (shorttext, bit and datetime column data types) are applied in the same
 * order by getDefaultCovTermClass, getValueTypeName and getPropertyType, so all three agree on how
 * a pattern is classified. Default values come from the offering's selection, then from product
 * edition default-value rules, then from the pattern's raw default. String defaults are converted
 * to the column's feature type. verifyDefaultValue runs the same conversion but records issues
 * instead of throwing.
 */
package com.elnovio.pc.api.productmodel;

import com.elnovio.commons.metadata.converter.ConvertUtils;
import com.elnovio.pc.api.domain.covterm.BooleanCovTermInternal;
import com.elnovio.pc.api.domain.covterm.CovTermInternal;
import com.elnovio.pc.api.domain.covterm.DateTimeCovTermInternal;
import com.elnovio.pc.api.domain.covterm.GenericCovTermInternal;
import com.elnovio.pc.api.domain.covterm.StringCovTermInternal;
import com.elnovio.pc.domain.productmodel.type.skeleton.NamedLookupTableSource;
import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelClassRegistry;
import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelInfoBuilder;
import com.elnovio.pl.metadata.datatype.PLDataTypes;
import com.elnovio.pl.system.locale.DisplayKey;

import entity.CovTermLookup;
import entity.Coverable;

import gw.api.domain.covterm.BooleanCovTerm;
import gw.api.domain.covterm.CovTerm;
import gw.api.domain.covterm.DateTimeCovTerm;
import gw.api.domain.covterm.GenericCovTerm;
import gw.api.domain.covterm.StringCovTerm;
import gw.api.productedition.ProductEditionService;
import gw.api.productedition.ProductModelClassProductEditionKey;
import gw.api.productedition.RuleResult;
import gw.api.productmodel.CovTermPatternVisitor;
import gw.api.productmodel.CovTermSelection;
import gw.api.productmodel.GenericCovTermPattern;
import gw.api.productmodel.GenericCovTermSelection;
import gw.api.productmodel.Offering;
import gw.api.productmodel.ProductModelFieldVerificationIssue;
import gw.api.productmodel.ProductModelVerificationIssue;
import gw.datatype.DataTypes;
import gw.entity.IColumnPropertyInfo;
import gw.entity.IEntityType;
import gw.entity.ITypeList;
import gw.entity.TypeKey;
import gw.lang.reflect.IPropertyInfo;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.java.IJavaType;

import java.util.List;

import org.apache.commons.beanutils.ConversionException;

public class GenericCovTermPatternInternal extends CovTermPatternInternal implements GenericCovTermPattern {

  /**
   * Registers the builder metadata: covterm lookups from the named lookup table, offering
   * selections keyed by public ID, and the clause pattern as parent field, which is also transient
   * and locked, along with the coverage column.
   */
  public static void init() {
    ProductModelClassRegistry.instance().add(info()
        .withLookupType(CovTermLookup.TYPE, "CovTermLookupBuilder", new NamedLookupTableSource(LOOKUP_TABLE_NAME))
        .withOfferingSelectionClass(GenericCovTermSelection.class, PUBLIC_ID)
        .withParentField(CLAUSE_PATTERN)
        .withTransientFields(CLAUSE_PATTERN)
        .withLockedInProduction(true)
        .withLockedFields(CLAUSE_PATTERN, COVERAGE_COLUMN)
        .build());
  }

  @Override
  protected Class<? extends CovTermInternal> getDefaultCovTermClass() {
    // Each legacy test requires an IColumnPropertyInfo, so a non-column coverage property always
    // gets GenericCovTermInternal.
    if (isOldStringPattern()) {
      return StringCovTermInternal.class;
    } else if (isOldBooleanPattern()) {
      return BooleanCovTermInternal.class;
    } else if (isOldDateTimePattern()) {
      return DateTimeCovTermInternal.class;
    } else {
      return GenericCovTermInternal.class;
    }
  }

  @Override
  public String getValueTypeName() {
    // For backwards compatibility, still have to return "shorttext" instead of "java.lang.String" for Strings
    if (isOldStringPattern()) {
      return "shorttext";
    } else if (isOldBooleanPattern()) {
      return "bit";
    } else if (isOldDateTimePattern()) {
      return "datetime";
    }

    // Column properties that are not one of the three legacy types report their data type name.
    // Any other property, such as a typelist-typed one, reports its feature type's relative name.
    IPropertyInfo coverageColumnProperty = getCoverageColumnProperty();
    if (coverageColumnProperty instanceof IColumnPropertyInfo) {
      return DataTypes.get(coverageColumnProperty).getName();
    }

    return coverageColumnProperty.getFeatureType().getRelativeName();
  }

  @Override
  public Object getDefaultValueObject(Offering offering, CovTerm covTerm) {
    // Rules are consulted only when the offering selection gives no default. If rules are found,
    // their result is returned directly, even a null one, and the raw pattern default is then
    // never used.
    String defaultValue = null;
    final CovTermSelection covTermSelection = getCovTermSelection(offering);
    if (covTermSelection != null) {
      defaultValue = covTermSelection.getDefaultValue();
    }

    if (defaultValue == null) {
      // Check for default value from rules
      final Coverable coverable = covTerm.getClause().getOwningCoverable();

      ProductModelClassProductEditionKey productEditionKey = new ProductModelClassProductEditionKey(this);
      final RuleResult<Object> ruleResult = ProductEditionService.getInstance().evaluateDefaultValueRules(coverable.getPolicyLine(), coverable, productEditionKey);
      if (ruleResult.rulesFound()) {
        final Object evaluatedResult = ruleResult.getResult();
        // A String rule result goes through the same conversion as a configured default; any other
        // object is assumed to already be of the value type.
        return evaluatedResult instanceof String ? convertDefaultValue((String) evaluatedResult) : evaluatedResult;
      }
    }

    // Fall back to the pattern's raw default value
    if (defaultValue == null) {
      defaultValue = getDefaultValueRaw();
    }

    if (defaultValue == null) {
      return null;
    } else {
      return convertDefaultValue(defaultValue);
    }
  }

  /**
   * For a typelist value type, the string is a typekey code, and an unknown code throws. For a
   * Java type that is not an entity, ConvertUtils converts the string to the intrinsic class, and
   * any exception it raises is rethrown as IllegalStateException. Entity and other types always
   * throw.
   */
  private Object convertDefaultValue(String value) {
    IType valueType = getValueType();
    if (valueType instanceof ITypeList) {
      ITypeList typelist = (ITypeList) valueType;
      TypeKey typeKey = typelist.getTypeKey(value);
      if (typeKey == null) {
        throw new java.lang.IllegalStateException("CovTermPattern " + getCodeIdentifier() + " on CoveragePattern " + getClausePattern().getCodeIdentifier() + " specifies an invalid default value:  no typekey with code " + value + " was found on typelist " + typelist.getRelativeName());
      }
      return typeKey;
    } else if (valueType instanceof IJavaType && !(valueType instanceof IEntityType)) {
      try {
        return ConvertUtils.convert(value, ((IJavaType) valueType).getIntrinsicClass());
      } catch (Exception e) {
        throw new java.lang.IllegalStateException("CovTermPattern " + getCodeIdentifier() + " on CoveragePattern " + getClausePattern().getCodeIdentifier() + " threw an exception when trying to convert the default value " + value + " to type " + valueType.getName() + ": " + e.getMessage(), e);
      }
    } else {
      throw new java.lang.IllegalStateException("CovTermPattern " + getCodeIdentifier() + " on CoveragePattern " + getClausePattern().getCodeIdentifier() + " specifies a default value for a field of type " + valueType + " that cannot be converted from a String");
    }
  }

  @Override
  public void acceptVisitor(CovTermPatternVisitor visitor) {
    visitor.visit(this);
  }

  @Override
  protected void verifyFields(List<ProductModelVerificationIssue> issues) {
    // Base field checks run first, and the default value is checked afterwards into the same issue
    // list.
    super.verifyFields(issues);

    verifyDefaultValue(issues);
  }

  @Override
  protected String getCovTermTypeNamePrefix() {
    return "Generic";
  }

  /**
   * Mirrors convertDefaultValue but adds ERROR issues on DEFAULT_VALUE rather than throwing. Only
   * ConversionException is caught here, while convertDefaultValue wraps any Exception, so other
   * converter exceptions propagate out of verification.
   */
  protected void verifyDefaultValue(List<ProductModelVerificationIssue> issues) {
    // Only the raw pattern default is verified; offering selection and rule defaults are not
    // checked here.
    if (getDefaultValueRaw() == null) {
      return;
    }

    IType valueType = getValueType();

    if (valueType instanceof ITypeList) {
      ITypeList typelist = (ITypeList) valueType;
      // For example, a raw default "abc" on a typelist with no "abc" code yields an InvalidTypekey
      // error naming the value and the typelist.
      TypeKey typeKey = typelist.getTypeKey(getDefaultValueRaw());
      if (typeKey == null) {
        issues.add(new ProductModelFieldVerificationIssue(ProductModelVerificationIssue.IssueLevel.ERROR, this, DEFAULT_VALUE, new DisplayKey("Java.ValidationError.ProductModel.InvalidTypekey").localize(new Object[]{getDefaultValueRaw(), typelist.getRelativeName()})));
      }
    } else if (valueType instanceof IJavaType && !(valueType instanceof IEntityType)) {
      try {
        ConvertUtils.convert(getDefaultValueRaw(), ((IJavaType) valueType).getIntrinsicClass());
      } catch (ConversionException e) {
        issues.add(new ProductModelFieldVerificationIssue(ProductModelVerificationIssue.IssueLevel.ERROR, this, DEFAULT_VALUE, new DisplayKey("Java.ValidationError.ProductModel.ConversionErrorWithReason").localize(new Object[]{getDefaultValueRaw(), valueType.getName(), e.getMessage()})));
      }
    } else {
      // Entity types and non-Java types land here, since no conversion from a String is attempted
      // for them.
      issues.add(new ProductModelFieldVerificationIssue(ProductModelVerificationIssue.IssueLevel.ERROR, this, DEFAULT_VALUE, new DisplayKey("Java.ValidationError.ProductModel.UnsupportedValueType").localize(new Object[]{getDefaultValueRaw(), valueType.getName(), "Value Type not supported"})));
    }
  }

  private static ProductModelInfoBuilder<GenericCovTermPatternInternal> info() {
    return new ProductModelInfoBuilder<GenericCovTermPatternInternal>(GenericCovTermPatternInternal.class, "GenericCovTermPatternBuilder");
  }

  /**
   * The value type is the feature type of the coverage column property, which both conversion and
   * verification branch on.
   */
  private IType getValueType() {
    return getCoverageColumnProperty().getFeatureType();
  }


  private boolean isOldStringPattern() {
    // The data type is resolved again from the property on each call, and only its name is
    // compared with the platform's shorttext type name.
    return getCoverageColumnProperty() instanceof IColumnPropertyInfo
      && PLDataTypes.shorttext().getName().equals(DataTypes.get(getCoverageColumnProperty()).getName());
  }

  private boolean isOldBooleanPattern() {
    return getCoverageColumnProperty() instanceof IColumnPropertyInfo
      && PLDataTypes.bit().getName().equals(DataTypes.get(getCoverageColumnProperty()).getName());
  }

  private boolean isOldDateTimePattern() {
    return getCoverageColumnProperty() instanceof IColumnPropertyInfo
      && PLDataTypes.datetime().getName().equals(DataTypes.get(getCoverageColumnProperty()).getName());
  }

  @Override
  public IType getPropertyType() {
    if (isOldStringPattern()) {
      return TypeSystem.get(StringCovTerm.class);
    } else if (isOldBooleanPattern()) {
      return TypeSystem.get(BooleanCovTerm.class);
    } else if (isOldDateTimePattern()) {
      return TypeSystem.get(DateTimeCovTerm.class);
    } else {
      // Non-legacy patterns expose GenericCovTerm parameterized by the column's feature type, so a
      // typelist-backed column yields GenericCovTerm of that typelist.
      return TypeSystem.get(GenericCovTerm.class).getParameterizedType(new IType[]{getCoverageColumnProperty().getFeatureType()});
    }
  }
}
