package com.elnovio.pc.api.productmodel;

import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelClassRegistry;
import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelInfoBuilder;
import com.elnovio.pc.system.dependency.PCDependencies;
import com.elnovio.pc.system.lookuptables.LookupTableDimension;
import com.elnovio.pl.system.expression.GosuExpression;
import com.elnovio.pl.system.expression.SymbolSet;
import com.elnovio.pl.system.locale.DisplayKey;

import gw.api.domain.covterm.CovTerm;
import gw.api.domain.covterm.OptionCovTerm;
import gw.api.productmodel.CovTermChoiceSelection;
import gw.api.productmodel.CovTermOpt;
import gw.api.productmodel.OptionCovTermPattern;
import gw.api.productmodel.ProductModelClass;
import gw.api.productmodel.ProductModelFieldVerificationIssue;
import gw.api.productmodel.ProductModelVerificationIssue;
import gw.api.util.CurrencyUtil;
import gw.lang.parser.exceptions.ParseResultsException;
import gw.lang.reflect.TypeSystem;
import gw.pl.util.ComparableUtil;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import typekey.CovTermModelVal;

/**
 * An option of an option coverage term pattern, kept on the clause by its public id.
 */
@SuppressWarnings("rawtypes")
public class CovTermOptInternal extends CovTermChoiceInternal implements CovTermOpt {
  public static void init() {
    ProductModelClassRegistry.instance().add(new ProductModelInfoBuilder<>(CovTermOptInternal.class, "CovTermOptBuilder")
        .withOfferingSelectionClass(CovTermChoiceSelection.class, PUBLIC_ID)
        .withParentField(COVTERM_PATTERN)
        .withTransientFields(COVTERM_PATTERN)
        .build());
  }

  /**
   * The option of the public id among the options of the loaded option patterns; null when there is none.
   */
  public static CovTermOpt getByPublicID(String publicID) {
    if (publicID == null) {
      return null;
    }
    for (OptionCovTermPattern<?> pattern : PCDependencies.getProductModel().getPatterns(OptionCovTermPattern.class)) {
      for (CovTermOpt option : pattern.getOptions()) {
        if (publicID.equals(option.getPublicID())) {
          return option;
        }
      }
    }
    return null;
  }

  @Override
  public String getOptionCode() {
    return OPTION_CODE.get(this);
  }

  @Override
  public BigDecimal getValue() {
    return VALUE.get(this);
  }

  @Override
  public OptionCovTermPatternInternal getCovTermPattern() {
    return (OptionCovTermPatternInternal) super.getCovTermPattern();
  }

  @Override
  public String getDisplayName() {
    return getDescription() != null ? getDescription() : getOptionCode();
  }

  /**
   * By priority, then value, then option code.
   */
  @Override
  public int compareTo(Object o) {
    CovTermOpt other = (CovTermOpt) o;
    int result = ComparableUtil.compare(getPriority(), other.getPriority());
    result = result != 0 ? result : ComparableUtil.compare(getValue(), other.getValue());
    return result != 0 ? result : ComparableUtil.compare(getOptionCode(), other.getOptionCode());
  }

  @Override
  protected void verifyFields(List<ProductModelVerificationIssue> issues) {
    super.verifyFields(issues);
    verifyChoiceCode(OPTION_CODE, issues);
  }

  /**
   * A money option needs a currency when there are several; an option of another value type takes none.
   */
  @Override
  protected void verifyCurrency(List<ProductModelVerificationIssue> issues) {
    boolean money = CovTermModelVal.getTypeKey("money").equals(getCovTermPattern().getValueType());
    if (money ? CurrencyUtil.isMultiCurrencyMode() && getCurrency() == null : getCurrency() != null) {
      issues.add(new ProductModelFieldVerificationIssue(ProductModelVerificationIssue.IssueLevel.ERROR, this, CURRENCY,
          new DisplayKey(money ? "Java.ValidationError.ProductModel.CovTermOpt.MissingCurrency" : "Java.ValidationError.ProductModel.CovTermOpt.CurrencyOnNonMoney").localize(getOptionCode())));
    }
  }

  /**
   * An empty script makes the option available; the script sees the term as covTerm and its
   * clause's coverable as coverable.
   */
  @Override
  public boolean isAvailableByScript(CovTerm covTerm) {
    if (StringUtils.isBlank(getAvailabilityScript())) {
      return true;
    }
    SymbolSet symbols = new SymbolSet();
    symbols.add("covTerm", TypeSystem.getFromObject(covTerm), covTerm);
    symbols.add("coverable", TypeSystem.getFromObject(covTerm.getClause().getOwningCoverable()), covTerm.getClause().getOwningCoverable());
    try {
      return Boolean.TRUE.equals(new GosuExpression(getAvailabilityScript()).getValue(symbols.getSymbols()));
    } catch (ParseResultsException e) {
      throw new IllegalStateException("The availability script of option " + getOptionCode() + " does not parse", e);
    }
  }

  /**
   * The option the term holds stays available when the lookup table made it available for the
   * term's states on the grandfather date, the reference date of the line's current job.
   */
  @Override
  public boolean isAvailableByGrandfathering(CovTerm covTerm) {
    return hasCovTermOptOrCovTermPack(covTerm) && equals(((OptionCovTerm<?>) covTerm).getOptionValue())
        && getLookupTable() != null
        && getLookupTable().isAvailable(getCodeIdentifier(), getStatesForGrandfathering(covTerm), getGrandfatherDate(covTerm));
  }

  @Override
  protected boolean hasCovTermOptOrCovTermPack(CovTerm covTerm) {
    return covTerm instanceof OptionCovTerm && ((OptionCovTerm<?>) covTerm).getOptionValue() != null;
  }

  @Override
  protected LookupTableDimension getLookupTableStateDimension() {
    return getLookupTable() == null ? null : getLookupTable().getStateDimension();
  }

  @Override
  protected Class<? extends ProductModelClass> getPublicClass() {
    return CovTermOpt.class;
  }
}
