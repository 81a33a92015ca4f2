package com.elnovio.pc.api.productmodel;

import com.elnovio.pc.api.domain.covterm.CovTermInternal;
import com.elnovio.pc.domain.productmodel.CovTermAvailabilityContext;
import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelFieldBuilders;

import entity.Clause;

import gw.api.admin.ProductModelAvailabilityInfo;
import gw.api.domain.covterm.CovTerm;
import gw.api.productmodel.ClausePattern;
import gw.api.productmodel.CovTermGrandfatherState;
import gw.api.productmodel.CovTermPattern;
import gw.api.productmodel.CovTermSelection;
import gw.api.productmodel.Offering;
import gw.api.productmodel.PolicyLinePattern;
import gw.api.productmodel.ProductModelClass;
import gw.api.productmodel.ProductModelField;
import gw.entity.TypeKey;
import gw.lang.reflect.IPropertyInfo;
import gw.lang.reflect.TypeSystem;
import gw.pl.util.ComparableUtil;

import java.lang.reflect.Constructor;
import java.util.List;

import typekey.CovTermModelType;

/**
 * Base of the coverage term pattern implementations: the offering's selection of the pattern, its
 * raw default, the clause column that holds a term's value, and the factory of the terms.
 */
public abstract class CovTermPatternInternal extends ProductModelObjectBase implements CovTermPattern, Comparable<CovTermPatternInternal> {
  public static final ProductModelField<String, CovTermPattern> CODE_IDENTIFIER =
      new ProductModelFieldBuilders<>(CovTermPattern.class).requiredField("CodeIdentifier", String.class);

  /**
   * The first part of the names of the pattern's term types, e.g. "Direct".
   */
  protected abstract String getCovTermTypeNamePrefix();

  protected abstract Class<? extends CovTermInternal> getDefaultCovTermClass();

  /**
   * The value a term of the clause starts with: the offering's default, else the edition rules',
   * else the model's.
   */
  public abstract Object getDefaultValueObject(Offering offering, CovTerm covTerm);

  protected CovTermSelection getCovTermSelection(Offering offering) {
    return getOfferingSelection(offering);
  }

  /**
   * The model's default, as text, without the offering or the rules.
   */
  public String getDefaultValueRaw() {
    return DEFAULT_VALUE.get(this);
  }

  @Override
  public String getDefaultValue(Offering offering) {
    CovTermSelection selection = getCovTermSelection(offering);
    return selection != null && selection.getDefaultValue() != null ? selection.getDefaultValue() : getDefaultValueRaw();
  }

  @Override
  public IPropertyInfo getCoverageColumnProperty() {
    try {
      return TypeSystem.getByRelativeName(getClauseType()).getTypeInfo().getProperty(COVERAGE_COLUMN.get(this));
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException("No clause type " + getClauseType(), e);
    }
  }

  public Object getCovTermValue(Clause clause) {
    return getCoverageColumnProperty().getAccessor().getValue(clause.getBean());
  }

  public void setCovTermValue(Clause clause, Object value) {
    getCoverageColumnProperty().getAccessor().setValue(clause.getBean(), value);
  }

  /**
   * Sets the clause's term back to its default for the offering of the clause's line; a typecode
   * is kept by its code and a product model object by its public id.
   */
  public void resetCovTermValue(Clause clause) {
    Object value = getDefaultValueObject(clause.getOwningCoverable().getPolicyLine().getBranch().getOffering(), createCovTerm(clause));
    setCovTermValue(clause, value instanceof TypeKey key ? key.getCode() : value instanceof ProductModelClass object ? object.getPublicID() : value);
  }

  /**
   * A term of this pattern on the clause, made by the constructor of the pattern's term class that
   * takes the pattern and the clause.
   */
  public CovTerm createCovTerm(Clause clause) {
    for (Constructor<?> constructor : getDefaultCovTermClass().getConstructors()) {
      Class<?>[] params = constructor.getParameterTypes();
      if (params.length == 2 && params[0].isInstance(this) && params[1] == Clause.class) {
        try {
          return (CovTerm) constructor.newInstance(this, clause);
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException("Cannot make a term of " + getCodeIdentifier(), e);
        }
      }
    }
    throw new IllegalStateException("No " + getCovTermTypeNamePrefix() + " term class takes a " + getClass().getSimpleName());
  }

  @Override
  public ProductModelAvailabilityInfo getAvailabilityInfo(CovTermAvailabilityContext context, PolicyLinePattern policyLinePattern, Offering offering) {
    throw new UnsupportedOperationException("The availability info of coverage term patterns is not read in this fragment");
  }

  @Override
  public ClausePattern getClausePattern() {
    return CLAUSE_PATTERN.get(this);
  }

  @Override
  public String getRefCode() {
    return REF_CODE.get(this);
  }

  @Override
  public CovTermModelType getModelType() {
    return MODEL_TYPE.get(this);
  }

  @Override
  public String getName() {
    return NAME.get(this);
  }

  @Override
  public String getDescription() {
    return DESCRIPTION.get(this);
  }

  @Override
  public String getDisplayName() {
    return getName() != null ? getName() : getCodeIdentifier();
  }

  @Override
  public Integer getPriority() {
    return PRIORITY.get(this);
  }

  @Override
  public boolean getRequired() {
    return Boolean.TRUE.equals(REQUIRED.get(this));
  }

  @Override
  public String getClauseType() {
    return getClausePattern().getClauseType();
  }

  @Override
  public List<? extends CovTermGrandfatherState> getGrandfatherStates() {
    return GRANDFATHER_STATES.get(this);
  }

  /**
   * By priority, then by code identifier.
   */
  @Override
  public int compareTo(CovTermPatternInternal o) {
    int result = ComparableUtil.compare(getPriority(), o.getPriority());
    return result != 0 ? result : ComparableUtil.compare(getCodeIdentifier(), o.getCodeIdentifier());
  }
}
