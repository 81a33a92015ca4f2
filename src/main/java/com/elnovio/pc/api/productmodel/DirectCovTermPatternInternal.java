/*
 * Models a direct coverage term pattern, whose values are numbers. The class registers its
 * metadata and resolves min, max and default values. Each value comes from the first of three
 * sources that has one: the offering's term selection, product-edition rules for the owning
 * coverable, and then the CovTermLimits entry matching a currency. It validates that the limits
 * entries fit the value type and currency mode. It also redirects the pattern-level MinVal, MaxVal
 * and DefaultValue fields to the single limits entry, so callers that ignore currency still work.
 */
package com.elnovio.pc.api.productmodel;

import com.google.common.base.Objects;
import com.google.common.collect.ImmutableMap;
import com.elnovio.commons.entity.type2.IEntityPropInfoInternal;
import com.elnovio.pc.api.domain.covterm.CovTermInternal;
import com.elnovio.pc.api.domain.covterm.DirectCovTermInternal;
import com.elnovio.pc.domain.productmodel.type.skeleton.NamedLookupTableSource;
import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelClassRegistry;
import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelFieldBuilders;
import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelInfoBuilder;
import com.elnovio.pl.system.locale.DisplayKey;
import com.elnovio.pl.system.util.NumberFormatUtil;

import entity.CovTermLookup;
import entity.Coverable;

import gw.api.domain.covterm.CovTerm;
import gw.api.domain.covterm.DirectCovTerm;
import gw.api.productedition.ProductEditionService;
import gw.api.productedition.ProductModelClassProductEditionKey;
import gw.api.productedition.RuleResult;
import gw.api.productmodel.CovTermLimits;
import gw.api.productmodel.CovTermPatternVisitor;
import gw.api.productmodel.DirectCovTermPattern;
import gw.api.productmodel.DirectCovTermSelection;
import gw.api.productmodel.Offering;
import gw.api.productmodel.ProductModelArrayField;
import gw.api.productmodel.ProductModelClass;
import gw.api.productmodel.ProductModelCollectionVerificationIssue;
import gw.api.productmodel.ProductModelField;
import gw.api.productmodel.ProductModelVerificationIssue;
import gw.api.system.PCLoggerCategory;
import gw.api.util.CurrencyUtil;
import gw.lang.PublishInGosu;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.ConversionException;

import typekey.CovTermModelAgg;
import typekey.CovTermModelRest;
import typekey.CovTermModelVal;
import typekey.Currency;

/**
 * A pattern whose numeric limits live in CovTermLimits children rather than on the pattern itself.
 */
@PublishInGosu
public class DirectCovTermPatternInternal extends CovTermPatternInternal implements DirectCovTermPattern {
    /** Legacy Min Val */
    @Deprecated
    public static final ProductModelField<BigDecimal, DirectCovTermPattern> MIN_VAL = builder().fieldBuilder("MinVal", BigDecimal.class).withPriority(-1).build();
    /**
     * Like MIN_VAL, this value is not stored on the pattern. getFieldValue and setFieldValue route
     * it through getOverriddenFields to the single CovTermLimits entry.
     */
    @Deprecated
    public static final ProductModelField<BigDecimal, DirectCovTermPattern> MAX_VAL = builder().fieldBuilder("MaxVal", BigDecimal.class).withPriority(0).build();

    /**
     * The per-currency limits, linked back through their "CovTermPattern" property. verifyLimits
     * allows money terms one entry per distinct currency. Other terms may have at most one entry,
     * and it must carry no currency.
     */
    public static final ProductModelArrayField<CovTermLimits, DirectCovTermPattern> LIMITS =
            builder().array("LimitsSet", CovTermLimits.class, "CovTermPattern");

    /** The type of value */
    public static final ProductModelField<CovTermModelVal, DirectCovTermPattern> VALUE_TYPE = builder().requiredField("ValueType", CovTermModelVal.class);
    /** Aggregation Model of the Direct Coverage Term */
    public static final ProductModelField<CovTermModelAgg, DirectCovTermPattern> AGGREGATION_MODEL = builder().fieldBuilder("AggregationModel", CovTermModelAgg.class).withPriority(10).build();
    /** Restriction Model of the Direct Coverage Term */
    public static final ProductModelField<CovTermModelRest, DirectCovTermPattern> RESTRICTION_MODEL = builder().fieldBuilder("RestrictionModel", CovTermModelRest.class).withPriority(20).build();

    /**
     * Registers the class metadata: a lookup backed by the named lookup table, offering selections
     * keyed by public id, and the clause pattern as parent. The clause pattern is also transient
     * and locked, and the pattern is locked in production.
     */
    public static void init() {
        ProductModelClassRegistry.instance().add(info()
                .withLookupType(CovTermLookup.TYPE, "CovTermLookupBuilder", new NamedLookupTableSource(LOOKUP_TABLE_NAME))
                .withOfferingSelectionClass(DirectCovTermSelection.class, PUBLIC_ID)
                .withParentField(CLAUSE_PATTERN)
                .withTransientFields(CLAUSE_PATTERN)
                .withLockedInProduction(true)
                .withLockedFields(CLAUSE_PATTERN, COVERAGE_COLUMN)
                .build());
    }

    @Override
    protected String getCovTermTypeNamePrefix() {
        // Resolves to the constant "Direct" from getValueTypeName.
        return this.getValueTypeName();
    }

    @Override
    protected Class<? extends CovTermInternal> getDefaultCovTermClass() {
        return DirectCovTermInternal.class;
    }

    @Override
    public Object getDefaultValueObject(Offering offering, CovTerm covTerm) {
        // The selection's default is a string. If it does not parse,
        // convertDefaultStringToBigDecimal logs the error and returns null, and resolution falls
        // through to the rules and limits.
        DirectCovTermSelection termSelection = (DirectCovTermSelection) getCovTermSelection(offering);

        if (termSelection != null) {
            BigDecimal defaultValue = convertDefaultStringToBigDecimal(termSelection.getDefaultValue());
            // Taken from the coverage column's data type, or 4 when the column declares none. Only
            // the selection's value gets this scale; rule and limits results are returned
            // unscaled.
            Integer scale = getCovTermScale(covTerm);

            if (defaultValue != null) {
                // For example, a selection default of "2.00005" at scale 4 gives 2.0000, and
                // "2.00015" gives 2.0002.
                return defaultValue.setScale(scale, RoundingMode.HALF_EVEN);
            }
        }

        // Unlike getMinVal and getMaxVal, covTerm is dereferenced without a null check here, so it
        // must be non-null. Its clause supplies the coverable and policy line for the rule lookup.
        Coverable coverable = covTerm.getClause().getOwningCoverable();
        ProductModelClassProductEditionKey productEditionKey = new ProductModelClassProductEditionKey(this);
        RuleResult<BigDecimal> ruleResult = ProductEditionService.getInstance().evaluateDefaultValueRules(coverable.getPolicyLine(), coverable, productEditionKey);
        // Once any default-value rule is found, its result wins over the product model limits.
        if (ruleResult.rulesFound()) {
            return ruleResult.getResult();
        }

        // Falls back to the limits entry for the clause's currency, or to null if none matches.
        return getDefaultValueRaw(covTerm.getClause().getCurrency());
    }

    @Override
    protected void verifyFields(List<ProductModelVerificationIssue> issues) {
        // Runs the inherited field checks first, then the limits-specific rules.
        super.verifyFields(issues);
        verifyLimits(issues);
    }

    /**
     * An empty limits array raises no issue. Each violated rule adds an ERROR issue against the
     * LimitsSet field rather than throwing.
     */
    protected void verifyLimits(List<ProductModelVerificationIssue> issues) {
        CovTermLimits[] limits = getLimits();
        if (limits.length > 0) {
            if (CovTermModelVal.getTypeKey("money").equals(getValueType())) {
                // For example, in single-currency mode a pattern with two money limits entries
                // gets this error. The duplicate-currency check and the per-entry checks below
                // still run.
                if (CurrencyUtil.isSingleCurrencyMode() && limits.length > 1) {
                    issues.add(new ProductModelCollectionVerificationIssue(
                            ProductModelVerificationIssue.IssueLevel.ERROR,
                            this,
                            DirectCovTermPatternInternal.LIMITS.getName(),
                            new DisplayKey("Java.ValidationError.ProductModel.DirectCovTerm.MultipleCurrencyLimitsInSingleCurrencyMode").localize()));
                }
                verifyDistinctValues(this,
                        DirectCovTermPatternInternal.LIMITS,
                        CovTermLimits.CURRENCY,
                        issues,
                        new DisplayKey("Java.ValidationError.ProductModel.DirectCovTerm.DuplicateCurrencyLimits"));

                for (CovTermLimits limit : limits) {
                    ((CovTermLimitsInternal) limit).verifyFields(issues);
                }
            } else {
                // limits[0] exists because the length was checked above. A non-money term fails if
                // it has two entries or a single entry that names a currency.
                if (limits.length > 1 || ((CovTermLimitsInternal)limits[0]).getCurrency() != null) {
                    String message = new DisplayKey("Java.ValidationError.ProductModel.DirectCovTerm.InvalidNonMoneyLimits").localize();
                    issues.add(new ProductModelCollectionVerificationIssue(
                            ProductModelVerificationIssue.IssueLevel.ERROR,
                            this,
                            DirectCovTermPatternInternal.LIMITS.getName(),
                            message));
                } else {
                    ((CovTermLimitsInternal)limits[0]).verifyFields(issues);
                }
            }
        }
    }

    @Override
    public BigDecimal getMinVal(Offering offering) {
        // These currency-less overloads work only in single-currency mode and resolve against the
        // default currency.
        assertInSingleCurrencyMode();
        return getMinVal(offering, CurrencyUtil.getDefaultCurrency());
    }

    @Override
    public BigDecimal getMaxVal(Offering offering) {
        assertInSingleCurrencyMode();
        return getMaxVal(offering, CurrencyUtil.getDefaultCurrency());
    }

    /**
     * Returns the Minimum Value for the Term
     * Uses the value from the offering's selection if present, otherwise the value at the Product Model
     *
     * @param currency - the currency to use for retrieval of limits (needed only for multiple currency mode)
     * @param offering - the offering
     * @return the minimum value, or null if none is set
     */
    @Override
    public BigDecimal getMinVal(Offering offering, Currency currency) {
        // Passing a null covTerm skips the product-edition rules. The result then comes from the
        // selection or the raw limits only.
        return getMinVal(null, offering, currency);
    }

    @Override
    public BigDecimal getMinVal(CovTerm covTerm, Offering offering, Currency currency) {
        // Resolution order: an explicit min on the offering's selection, then the min-value rules
        // for the coverable, then the product model limits.
        DirectCovTermSelection termSelection = (DirectCovTermSelection) getCovTermSelection(offering);
        if (termSelection != null) {
            BigDecimal minVal = termSelection.getMinVal();
            if (minVal != null) {
                return minVal;
            }
        }

        if (covTerm != null) {
            Coverable coverable = covTerm.getClause().getOwningCoverable();
            ProductModelClassProductEditionKey productEditionKey = new ProductModelClassProductEditionKey(this);
            RuleResult<BigDecimal> ruleResult = ProductEditionService.getInstance().evaluateMinValueRules(coverable.getPolicyLine(), coverable, productEditionKey);
            if (ruleResult.rulesFound()) {
                return ruleResult.getResult();
            }
        }

        // Returns null when no limits entry matches the effective currency.
        return getMinValRaw(currency);
    }

    /**
     * Returns the Max Value for the Term
     * Uses the value from the offering's selection if present, otherwise the value at the Product Model
     *
     * @param currency - the currency to use for retrieval of limits (needed only for multiple currency mode)
     */
    @Override
    public BigDecimal getMaxVal(Offering offering, Currency currency) {
        return getMaxVal(null, offering, currency);
    }

    @Override
    public BigDecimal getMaxVal(CovTerm covTerm, Offering offering, Currency currency) {
        // Same three-step order as getMinVal(CovTerm, Offering, Currency), but reading the
        // selection's max and evaluating max-value rules.
        DirectCovTermSelection termSelection = (DirectCovTermSelection) getCovTermSelection(offering);
        if (termSelection != null) {
            BigDecimal maxVal = termSelection.getMaxVal();
            if (maxVal != null) {
                return maxVal;
            }
        }

        if (covTerm != null) {
            Coverable coverable = covTerm.getClause().getOwningCoverable();
            ProductModelClassProductEditionKey productEditionKey = new ProductModelClassProductEditionKey(this);
            RuleResult<BigDecimal> ruleResult = ProductEditionService.getInstance().evaluateMaxValueRules(coverable.getPolicyLine(), coverable, productEditionKey);
            if (ruleResult.rulesFound()) {
                return ruleResult.getResult();
            }
        }

        return getMaxValRaw(currency);
    }

    @Override
    public CovTermModelVal getValueType() {
        return VALUE_TYPE.get(this);
    }

    /**
     * Returns the Default Value from the Product Model
     * @return Default Value of the Direct Coverage Term
     */
    @Override
    public String getDefaultValueRaw() {
        // Uses the default currency and returns the BigDecimal as text. For example, a stored
        // 100.50 gives "100.50", and no matching entry gives null.
        BigDecimal result = getDefaultValueRaw(CurrencyUtil.getDefaultCurrency());
        if (result != null) {
            return result.toString();
        }
        return null;
    }

    public BigDecimal getDefaultValueRaw(Currency currency) {
        // For non-money terms the currency becomes null, so the lookup matches the entry that has
        // no currency.
        currency = checkIfCurrencyShouldBeUsedForLookup(currency);

        CovTermLimits[] limits = getLimits();
        if (limits != null) {
            for (CovTermLimits limit : limits) {
                // Objects.equal is null-safe, and the first entry with an equal currency wins.
                if ( Objects.equal(((CovTermLimitsInternal)limit).getCurrency(),currency) ) {
                    return ((CovTermLimitsInternal)limit).getDefaultValue();
                }
            }
        }
        return null;
    }

    /**
     * Return the scale associated with the Coverage column
     */
    public Integer getCovTermScale(CovTerm covTerm){
      Integer scale = null;
      // The scale is read only when the coverage column is an entity property with a constrained
      // data type. Any other property type keeps the default.
      if(covTerm.getPattern().getCoverageColumnProperty() instanceof IEntityPropInfoInternal){
          IEntityPropInfoInternal p = (IEntityPropInfoInternal) covTerm.getPattern().getCoverageColumnProperty();
          scale =  p.getDataType().asConstrainedDataType().getScale(null, p);
      }
      if(scale == null){
        //default 4
        scale = 4;
      }
      return scale;
    }

    /**
     * Returns the Min Value from the Product Model
     *
     * @param currency - the currency to use for retrieval of limits (needed only for multiple currency mode)
     * @return Min Value of the Direct Coverage Term
     */
    public BigDecimal getMinValRaw(Currency currency) {
        // Same currency-matched lookup as getDefaultValueRaw(Currency), returning the entry's min
        // instead.
        currency = checkIfCurrencyShouldBeUsedForLookup(currency);

        CovTermLimits[] limits = getLimits();
        if (limits != null) {
            for (CovTermLimits lim : limits) {
                if ( Objects.equal(((CovTermLimitsInternal)lim).getCurrency(),currency) ) {
                    return ((CovTermLimitsInternal)lim).getMinVal();
                }
            }
        }
        return null;
    }

    /**
     * Returns the Max Value from the Product Model
     *
     * @param currency - the currency to use for retrieval of limits (needed only for multiple currency mode)
     * @return Max Value for the Direct Coverage Term
     */
    public BigDecimal getMaxValRaw(Currency currency) {
        // Same lookup again, returning the entry's max.
        currency = checkIfCurrencyShouldBeUsedForLookup(currency);
        
        CovTermLimits[] limits = getLimits();
        if (limits != null) {
            for (CovTermLimits lim : limits) {
                if ( Objects.equal(((CovTermLimitsInternal)lim).getCurrency(),currency) ) {
                    return ((CovTermLimitsInternal)lim).getMaxVal();
                }
            }
        }
        return null;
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
    public CovTermLimits[] getLimits() {
        List<CovTermLimits> list = LIMITS.get(this);
        // Copies the field's list into a new array, so writing to the array does not change the
        // pattern's limits.
        return list.toArray(new CovTermLimits[list.size()]);
    }

    @Override
    public String getValueTypeName() {
        return "Direct";
    }

    @Override
    public void acceptVisitor(CovTermPatternVisitor visitor) {
        visitor.visit(this);
    }

    // limits of non-money terms carry no currency, so the lookup ignores the given one
    private Currency checkIfCurrencyShouldBeUsedForLookup(Currency currency) {
        return CovTermModelVal.getTypeKey("money").equals(getValueType()) ? currency : null;
    }

    /**
     * Guards the overloads that have no currency parameter. In multi-currency mode there is no
     * single default currency to pick limits by.
     */
    private void assertInSingleCurrencyMode() {
        if (CurrencyUtil.isMultiCurrencyMode()) {
            throw new IllegalStateException("For multi-currency mode, use method with currency parameter.");
        }
    }

    /**
     * Built on first use by getOverriddenFields and shared by all instances.
     */
    @SuppressWarnings("all")
    private static Map<ProductModelField, ProductModelField<BigDecimal, CovTermLimits>> OVERRIDDEN_FIELDS = null;
    @Override
    public final Map<ProductModelField, ProductModelField<BigDecimal,CovTermLimits>> getOverriddenFields() {
        if (OVERRIDDEN_FIELDS == null) {
            // Maps the three pattern-level fields to their counterparts on CovTermLimits. This key
            // set decides which fields getFieldValue, setFieldValue and getAllFields treat
            // specially.
            OVERRIDDEN_FIELDS = ImmutableMap.<ProductModelField, ProductModelField<BigDecimal, CovTermLimits>>of(MIN_VAL, CovTermLimits.MIN_VAL, MAX_VAL, CovTermLimits.MAX_VAL, DEFAULT_VALUE, CovTermLimits.DEFAULT_VALUE);
        }
        return OVERRIDDEN_FIELDS;
    }

    @Override
    public <V, O extends ProductModelClass> V getFieldValue(ProductModelField<V, O> field) {
        // MinVal, MaxVal and DefaultValue are not stored on the pattern itself. They are
        // redirected to the pattern's single CovTermLimits entry. With no entries the result is
        // null. With more than one entry there is no currency to choose by, so the call fails. The
        // String DefaultValue gives its BigDecimal as text.
        if (getOverriddenFields().keySet().contains(field)) {
            CovTermLimits[] limits = getLimits();
            if (limits != null && limits.length > 0) {
                if (limits.length > 1) {
                    throw new IllegalStateException(new DisplayKey("Java.ValidationError.ProductModel.DirectCovTerm.MissingCurrencyForLimitsAccess").localize());
                }
                Object value = getOverriddenFields().get(field).get(limits[0]);
                // For example, reading DEFAULT_VALUE, a String field, when the entry's default is
                // 250.00 returns "250.00". A null stays null.
                return (V) (value != null && field.getPropertyType() == String.class ? value.toString() : value);
            }
            return null;
        } else {
            return super.getFieldValue(field);
        }
    }

    @Override
    public <V, O extends ProductModelClass> void setFieldValue(ProductModelField<V, O> field, V value) {
        // Writing an overridden field creates an empty limits entry if none exists, so it works on
        // a pattern without limits. It then fails when there is more than one entry, because no
        // currency can be chosen.
        if (!getOverriddenFields().keySet().contains(field)) {
            super.setFieldValue(field, value);
        } else {
            CovTermLimits[] limitsList = getLimits();
            if ( limitsList == null || limitsList.length == 0 ) {
                LIMITS.add(this,new CovTermLimitsInternal());
                limitsList = getLimits();
            }
            if (limitsList.length > 1) {
                throw new IllegalStateException(new DisplayKey("Java.ValidationError.ProductModel.DirectCovTerm.MissingCurrencyForLimitsAccess").localize());
            }

            // This branch covers a String pattern field backed by a BigDecimal limits field. The
            // text is parsed, and failure is logged and rethrown as IllegalArgumentException
            // naming DefaultValue.
            if (field.getPropertyType() == String.class && getOverriddenFields().get(field).getPropertyType() == BigDecimal.class) {
                BigDecimal val = null;
                try {
                    val = NumberFormatUtil.parse((String) value);
                } catch (ConversionException e) {
                    PCLoggerCategory.PRODUCT_MODEL.error("Could not convert non-numeric value to direct term value '" + value + "'");
                    throw new IllegalArgumentException(new DisplayKey("Java.Validation.Number.NotADecimal").localize(new Object[] {DirectCovTermPatternInternal.DEFAULT_VALUE.getName()}));
                }
                getOverriddenFields().get(field).set(limitsList[0], val);
            } else {
                // Other overridden fields must already hold a BigDecimal, or the cast throws
                // ClassCastException.
                getOverriddenFields().get(field).set(limitsList[0], (BigDecimal)value);
            }
        }
    }

    @Override
    public List<ProductModelField> getAllFields() {
        // Removes the three redirected fields so they are not reported as the pattern's own
        // fields. This requires the list from super to be modifiable.
        List<ProductModelField> prodModelFields = super.getAllFields();
        prodModelFields.removeAll(getOverriddenFields().keySet());
        return prodModelFields;
    }

    private static ProductModelFieldBuilders<DirectCovTermPattern> builder() {
        // Each call makes a new field builder bound to DirectCovTermPattern, used only by the
        // static field initializers above.
        return new ProductModelFieldBuilders<DirectCovTermPattern>(DirectCovTermPattern.class);
    }

    private static ProductModelInfoBuilder<DirectCovTermPatternInternal> info() {
        return new ProductModelInfoBuilder<DirectCovTermPatternInternal>(DirectCovTermPatternInternal.class, "DirectCovTermPatternBuilder");
    }

    /**
     * Unlike setFieldValue, a parse failure here is logged and yields null instead of throwing.
     * This lets getDefaultValueObject fall through to the other sources.
     */
    private BigDecimal convertDefaultStringToBigDecimal(String defaultValue) {
        BigDecimal value = null;
        if (defaultValue != null) {
            try {
                value = NumberFormatUtil.parse(defaultValue);
            } catch (ConversionException e) {
                PCLoggerCategory.PRODUCT_MODEL.error("Could not convert direct term value from non-numeric value '" + defaultValue + "'");
            }
        }
        return value;
    }

    @Override
    public IType getPropertyType() {
        // The runtime type of terms created from this pattern.
        return TypeSystem.get(DirectCovTerm.class);
    }
}
