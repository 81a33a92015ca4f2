/*
 * Models an option coverage term pattern whose values are options, each found by its option code.
 * The choice logic in ChoiceCovTermPatternInternal reaches the options through getValueRange and
 * findChoiceByCode, and both read the OPTIONS array. The offering's default code is turned into an
 * option object here. createCovTerm in CovTermPatternInternal builds OptionCovTermInternal terms
 * through getDefaultCovTermClass.
 */
package com.elnovio.pc.api.productmodel;

import com.elnovio.pc.api.domain.covterm.CovTermInternal;
import com.elnovio.pc.api.domain.covterm.OptionCovTermInternal;
import com.elnovio.pc.domain.productmodel.type.skeleton.NamedLookupTableSource;
import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelClassRegistry;
import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelInfoBuilder;
import com.elnovio.pl.system.locale.DisplayKey;

import entity.CovTermLookup;

import gw.api.domain.covterm.CovTerm;
import gw.api.domain.covterm.OptionCovTerm;
import gw.api.productmodel.CovTermOpt;
import gw.api.productmodel.CovTermPatternVisitor;
import gw.api.productmodel.CovTermSelection;
import gw.api.productmodel.Offering;
import gw.api.productmodel.OptionCovTermPattern;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;

import java.util.Collection;
import java.util.List;

import typekey.CovTermModelAgg;
import typekey.CovTermModelRest;
import typekey.CovTermModelVal;

/**
 * The pattern of an option coverage term: its options are its choices, found by option code.
 */
@SuppressWarnings("rawtypes")
public class OptionCovTermPatternInternal<T> extends ChoiceCovTermPatternInternal<CovTermOpt> implements OptionCovTermPattern<T> {
  /**
   * Must run before getAllFields or getOfferingSelection is called on an instance, because both
   * read the registry entry added here, and getAllFields throws when that entry is missing.
   */
  public static void init() {
    ProductModelClassRegistry.instance().add(new ProductModelInfoBuilder<>(OptionCovTermPatternInternal.class, "OptionCovTermPatternBuilder")
        .withLookupType(CovTermLookup.TYPE, "CovTermLookupBuilder", new NamedLookupTableSource(LOOKUP_TABLE_NAME))
        .withOfferingSelectionClass(CovTermSelection.class, PUBLIC_ID)
        .withParentField(CLAUSE_PATTERN)
        .withTransientFields(CLAUSE_PATTERN)
        .withLockedInProduction(true)
        .withLockedFields(CLAUSE_PATTERN, COVERAGE_COLUMN)
        .build());
  }

  @Override
  public List<CovTermOpt> getOptions() {
    return OPTIONS.get(this);
  }

  @Override
  public CovTermOpt getCovTermOpt(String optionCode) {
    // A linear scan that returns the first match, so among duplicate codes the earlier option
    // wins. A null code finds nothing, and an option whose code is null throws
    // NullPointerException.
    return getOptions().stream().filter(option -> option.getOptionCode().equals(optionCode)).findFirst().orElse(null);
  }

  @Override
  protected Collection<CovTermOpt> getValueRange() {
    return getOptions();
  }

  @Override
  protected CovTermOpt findChoiceByCode(String code) {
    return getCovTermOpt(code);
  }

  @Override
  protected String renderDefaultVerificationMessage(String code) {
    return new DisplayKey("Java.ValidationError.ProductModel.OptionCovTerm.InvalidDefault").localize(code);
  }

  /**
   * The option of the default code; null when the code names none.
   */
  @Override
  public Object getDefaultValueObject(Offering offering, CovTerm covTerm) {
    String code = getDefaultValue(offering, covTerm);
    // A code that matches no option gives null, just as a missing default does, so callers cannot
    // tell the two apart.
    return code == null ? null : getCovTermOpt(code);
  }

  @Override
  public CovTermModelVal getValueType() {
    return VALUE_TYPE.get(this);
  }

  @Override
  public CovTermModelAgg getAggregationModel() {
    return AGGREGATION_MODEL.get(this);
  }

  @Override
  public CovTermModelRest getRestrictionModel() {
    return RESTRICTION_MODEL.get(this);
  }

  @Override
  protected String getCovTermTypeNamePrefix() {
    return "Option";
  }

  @Override
  protected Class<? extends CovTermInternal> getDefaultCovTermClass() {
    // createCovTerm looks on this class for a public constructor that takes this pattern and a
    // Clause.
    return OptionCovTermInternal.class;
  }

  @Override
  public String getValueTypeName() {
    return "Option";
  }

  @Override
  public IType getPropertyType() {
    // Always the OptionCovTerm type, whatever T is.
    return TypeSystem.get(OptionCovTerm.class);
  }

  @Override
  public void acceptVisitor(CovTermPatternVisitor visitor) {
    visitor.visit(this);
  }
}
