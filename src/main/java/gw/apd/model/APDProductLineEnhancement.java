/*
 * Static helpers for a product line that build risk objects from it, collect its coverables and
 * cost definitions, keep its core fields in step with a fixed set of core field types, and stamp
 * related products when the line changes. buildRiskPolicyLineIncludingChildren calls
 * buildRiskPolicyLine and then createChildRiskCoverables, which walks the coverable tree
 * recursively. The nested Function1 and Procedure1 classes are the predicates, mappers and actions
 * handed to the Gosu collection enhancements. Two of them write into a one-element list array
 * owned by getUniqueCostDefinitions. Calls that allocate public IDs change the product line's
 * DefinitionSequence counter, so the order of those calls decides which ID each new object gets.
 */
package gw.apd.model;

import entity.APDCoreAttribute;
import entity.APDCostDefinition;
import entity.APDCoverable;
import entity.APDCoverage;
import entity.APDCoverageCostDefinition;
import entity.APDExposure;
import entity.APDManualPolicyLine;
import entity.APDProduct;
import entity.APDProductLine;
import entity.APDProductLineEdition;
import entity.APDProductToLine;
import entity.APDRiskCostDefinition;
import entity.APDRiskCoverable;
import entity.APDRiskPolicyLine;
import entity.KeyableBean;
import entity.PolicyPeriod;

import gw.apd.policy.APDRiskCoverableEnhancement;
import gw.apd.util.APDStringUtil;
import gw.apd.web.APDEditionDisplay;
import gw.api.productmodel.PolicyLinePattern;
import gw.api.productmodel.PolicyLinePatternLookup;
import gw.internal.gosu.ir.transform.expression.AbstractMemberExpansionTransformer;
import gw.internal.gosu.ir.transform.expression.MemberAccessTransformer;
import gw.internal.gosu.ir.transform.statement.ForEachStatementTransformer;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.enhancements.CoreMapEnhancement;
import gw.lang.function.Function1;
import gw.lang.function.Procedure1;
import gw.lang.reflect.ClassLazyTypeResolver;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.SimpleTypeLazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.features.PropertyReference;
import gw.pl.persistence.core.Bundle;
import gw.util.GWBaseDateCoreEnhancement;
import gw.util.IOrderedList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import manifold.internal.runtime.Bootstrap;

import typekey.APDCoreFieldType;
import typekey.APDDropDownType;
import typekey.APDFieldType;
import typekey.Currency;

public class APDProductLineEnhancement {
    static {
        // Runs the manifold bootstrap once, when the class is loaded; each nested class repeats
        // this in its own static block.
        Bootstrap.init();
    }

    /**
     * Constant suffix "Line" with no reference to the product line's data.
     */
    public static String getLineCodeIdentifierSuffix() {
        return "Line";
    }

    /**
     * Builds a new map on each call, keyed by the four core field typecodes, with the Gosu type
     * that supplies each field's values. syncCoreFields, AddCoreFieldType and IsNotCoreField each
     * call this again and get their own copy, so a change to one returned map affects no other
     * caller.
     */
    public static Map<APDCoreFieldType, Object> getCoreFieldTypes() {
        HashMap map = new HashMap();
        map.put(APDCoreFieldType.TC_APDPRODUCT, TypeSystem.getByFullName("entity.APDProduct", "_default_"));
        map.put(APDCoreFieldType.TC_BASESTATE, TypeSystem.getByFullName("typekey.Jurisdiction", "_default_"));
        map.put(APDCoreFieldType.TC_PREFERREDCOVERAGECURRENCY, TypeSystem.getByFullName("typekey.Currency", "_default_"));
        map.put(APDCoreFieldType.TC_UWCOMPANYCODE, TypeSystem.getByFullName("typekey.UWCompanyCode", "_default_"));
        return map;
    }

    /**
     * Returns null when the product line or its code identifier is null; otherwise looks up the
     * policy line pattern that has the same code identifier.
     */
    public static PolicyLinePattern getPMProductLine(APDProductLine productLine) {
        if ((productLine == null ? null : productLine.getCodeIdentifier()) == null) {
            return null;
        }
        return PolicyLinePatternLookup.getByCodeIdentifier(productLine.getCodeIdentifier());
    }

    /**
     * Builds "prefix:sequence" from the line prefix and the next sequence number; for example,
     * prefix P with a stored sequence of 41 gives P:42 and leaves 42 on the product line. The
     * prefix is read before the null check, and a null product line ends in a
     * NullPointerException.
     */
    public static String allocatePublicID(APDProductLine productLine) {
        String prefix = productLine == null ? null : productLine.getLinePrefix();
        if (productLine == null) {
            throw new NullPointerException();
        }
        return prefix + ":" + allocateNextSequenceNo(productLine);
    }

    /**
     * Increments the product line's DefinitionSequence, stores the new value and returns it, so
     * each call uses up one number and two calls never hand out the same value from the same
     * starting state.
     */
    static int allocateNextSequenceNo(APDProductLine productLine) {
        productLine.setDefinitionSequence(productLine.getDefinitionSequence().intValue() + 1);
        Integer sequence = productLine.getDefinitionSequence();
        return sequence == null ? 0 : sequence.intValue();
    }

    /**
     * Creates the risk policy line on the manual line's branch, chooses its edition, attaches it
     * to the manual line and then builds fields, clauses and pricing from the product line. If the
     * product line has no editions, no edition is set.
     */
    public static APDRiskPolicyLine buildRiskPolicyLine(APDProductLine productLine, APDManualPolicyLine line) {
        // one-element holder so the edition filter can read the policy line
        APDManualPolicyLine[] lineHolder = new APDManualPolicyLine[] { line };
        APDRiskPolicyLine rpl = new APDRiskPolicyLine(line == null ? null : line.getBranch());
        rpl.setCoverable(productLine);
        APDProductLineEdition[] editions = productLine == null ? null : productLine.getEditions();
        Boolean hasEditions = editions == null ? null : CoreArrayEnhancement.isHasElements(editions);
        if (hasEditions == null ? false : hasEditions.booleanValue()) {
            // latest edition that is already effective on the policy's reference date
            IOrderedList ordered = CoreArrayEnhancement.orderByDescending(editions,
                    new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.APDProductLineEdition", "_default_")),
                    ClassLazyTypeResolver.Date, new APDProductLineEnhancement.EditionEffectiveDate(), null);
            if (ordered == null) {
                throw new NullPointerException();
            }
            rpl.setAPDEdition((APDProductLineEdition) CoreIterableEnhancement.firstWhere(ordered,
                    new APDProductLineEnhancement.EditionBeforeReferenceDate(lineHolder)));
        }

        // Adding to the manual line's risk coverables happens before the child sequence number is
        // initialised and before any fields or clauses are built, so those steps run on an object
        // that is already attached to the line.
        lineHolder[0].addToRiskCoverables(rpl);
        // Uses the product line's bundle for the sequence setup, and passes null when there is no
        // product line.
        APDRiskCoverableEnhancement.initializeChildRiskObjectSequenceNumber(rpl, productLine == null ? null : productLine.getBundle());
        if (productLine == null) {
            throw new NullPointerException();
        }
        // Fields, clauses and pricing are built in this order, each from the product line's
        // definition onto the new risk policy line.
        APDCoverableEnhancement.buildFields(productLine, rpl);
        APDCoverableEnhancement.buildClauses(productLine, rpl);
        APDCoverableEnhancement.buildPricing(productLine, rpl);
        return rpl;
    }

    /**
     * Builds the line-level risk object first and then hangs risk coverables for the product
     * line's coverable children beneath it, recursing through the tree.
     */
    public static APDRiskPolicyLine buildRiskPolicyLineIncludingChildren(APDProductLine productLine, APDManualPolicyLine policyline) {
        if (productLine == null) {
            throw new NullPointerException();
        }
        APDRiskPolicyLine riskPolicyLine = APDProductLineEnhancement.buildRiskPolicyLine(productLine, policyline);
        APDProductLineEnhancement.createChildRiskCoverables(productLine, riskPolicyLine, productLine);
        return riskPolicyLine;
    }

    /**
     * Depth-first walk. Only children that pass IsACoverableFilter get a risk coverable, created
     * under parentRiskCoverable. The walk goes down into a child only when that child has at least
     * one child of its own, of any kind. A child that fails the filter is skipped together with
     * its whole subtree. productLine is passed down unchanged and is used only for the null check.
     */
    static void createChildRiskCoverables(APDProductLine productLine, APDRiskCoverable parentRiskCoverable, APDCoverable parentCoverable) {
        APDCoverable[] children = parentCoverable == null ? null : APDCoverableEnhancement.getChildCoverables(parentCoverable);
        if (children == null) {
            throw new NullPointerException();
        }
        APDCoverable[] childCBL = (APDCoverable[]) CoreArrayEnhancement.where(children,
                new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.APDCoverable", "_default_")),
                new APDProductLineEnhancement.IsACoverableFilter());
        if (childCBL != null) {
            for (APDCoverable cbl : childCBL) {
                if (parentRiskCoverable == null) {
                    throw new NullPointerException();
                }
                // The risk coverable just created becomes the parent for this child's own children
                // in the recursive call.
                APDRiskCoverable riskCoverable = APDRiskCoverableEnhancement.createAndAddChildRiskCoverable(parentRiskCoverable, cbl);
                APDCoverable[] grandChildren = cbl == null ? null : APDCoverableEnhancement.getChildCoverables(cbl);
                int grandChildCount = grandChildren == null ? 0 : CoreArrayEnhancement.getCount(grandChildren);
                if (grandChildCount > 0) {
                    if (productLine == null) {
                        throw new NullPointerException();
                    }
                    APDProductLineEnhancement.createChildRiskCoverables(productLine, riskCoverable, cbl);
                }
            }
        }
    }

    /**
     * Returns true when the line has no direct child coverables and no exposures. Otherwise it
     * returns true only if some direct child coverable, or else some exposure, reports that it
     * uses the parent location. Example: one child coverable that does not use the parent location
     * and one exposure that does gives true, found by the second check.
     */
    public static Boolean isBaseStateRequired(APDProductLine productLine) {
        APDCoverable[] children = productLine == null ? null : APDCoverableEnhancement.getChildCoverables(productLine);
        int childCount = children == null ? 0 : CoreArrayEnhancement.getCount(children);
        if (childCount == 0) {
            APDExposure[] exposures = productLine == null ? null : productLine.getExposures();
            int exposureCount = exposures == null ? 0 : CoreArrayEnhancement.getCount(exposures);
            if (exposureCount == 0) {
                return true;
            }
        }
        // Reached only when the line has children or exposures; from here a null child array stops
        // the call with a NullPointerException.
        APDCoverable[] coverables = productLine == null ? null : APDCoverableEnhancement.getChildCoverables(productLine);
        if (coverables == null) {
            throw new NullPointerException();
        }
        Boolean hasParentLocation = CoreArrayEnhancement.hasMatch(coverables,
                new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.APDCoverable", "_default_")),
                new APDProductLineEnhancement.UsesParentLocationCoverable());
        if (hasParentLocation == null ? false : hasParentLocation.booleanValue()) {
            return true;
        }
        APDExposure[] exposures = productLine == null ? null : productLine.getExposures();
        if (exposures == null) {
            throw new NullPointerException();
        }
        hasParentLocation = CoreArrayEnhancement.hasMatch(exposures,
                new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.APDExposure", "_default_")),
                new APDProductLineEnhancement.UsesParentLocationExposure());
        if (hasParentLocation == null ? false : hasParentLocation.booleanValue()) {
            return true;
        }
        return false;
    }

    /**
     * Takes every coverable returned by getAllChildCoverables, keeps only those that pass
     * IsACoverableFilter and puts the product line itself at index 0 when it also counts as a
     * coverable. Example: children A (a coverable) and B (not one), with the product line a
     * coverable, give [productLine, A].
     */
    public static List<APDCoverable> getAllCoverables(APDProductLine productLine) {
        APDCoverable[] allChildren = productLine == null ? null : APDCoverableEnhancement.getAllChildCoverables(productLine);
        if (allChildren == null) {
            throw new NullPointerException();
        }
        APDCoverable[] coverables = (APDCoverable[]) CoreArrayEnhancement.where(allChildren,
                new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.APDCoverable", "_default_")),
                new APDProductLineEnhancement.IsACoverableFilter());
        if (coverables == null) {
            throw new NullPointerException();
        }
        List cbls = CoreArrayEnhancement.toList(coverables);
        Boolean isACoverable = productLine == null ? null : APDCoverableEnhancement.isIsACoverable(productLine);
        if (isACoverable == null ? false : isACoverable.booleanValue()) {
            cbls.add(0, productLine);
        }
        return cbls;
    }

    /**
     * Unlike getAllCoverables, nothing is filtered here: every child from getAllChildCoverables is
     * kept, and the product line is always inserted at index 0, even when it is null.
     */
    public static List<APDCoverable> getAllRiskObjects(APDProductLine productLine) {
        APDCoverable[] allChildren = productLine == null ? null : APDCoverableEnhancement.getAllChildCoverables(productLine);
        if (allChildren == null) {
            throw new NullPointerException();
        }
        List cbls = CoreArrayEnhancement.toList(allChildren);
        cbls.add(0, productLine);
        return cbls;
    }

    /**
     * The result holds the risk cost definitions of every coverable from getAllCoverables,
     * followed by the coverage cost definitions of every coverage on those coverables. Each group
     * comes from APDContentBridge.loadArrays, given the source beans and a reference to their
     * CostDefinitions property.
     */
    public static List<APDCostDefinition> getAllCostDefinitions(APDProductLine productLine) {
        List dfns = new ArrayList();
        dfns.addAll(APDContentBridge.loadArrays(
                new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.APDRiskCostDefinition", "_default_")),
                productLine == null ? (List) null : APDProductLineEnhancement.getAllCoverables(productLine),
                new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDCoverable", "_default_"), "CostDefinitions")));
        // getAllCoverables is called again here to collect the coverages; the iterator is null for
        // a null list, and then no coverages are gathered.
        List cvbList = productLine == null ? null : APDProductLineEnhancement.getAllCoverables(productLine);
        List covList = new ArrayList();
        Iterator iterator = ForEachStatementTransformer.makeIterator(cvbList, false);
        if (iterator != null) {
            while (iterator.hasNext()) {
                APDCoverable c = (APDCoverable) iterator.next();
                covList.addAll(AbstractMemberExpansionTransformer.arrayToCollection(
                        c == null ? null : APDCoverableEnhancement.getCoverages(c)));
            }
        }
        // The gathered coverages are turned into an array so they can be passed on as a list of
        // APDCoverage beans.
        APDCoverage[] cov = (APDCoverage[]) AbstractMemberExpansionTransformer.listToArray(covList, APDCoverage.class);
        if (cov == null) {
            throw new NullPointerException();
        }
        dfns.addAll(APDContentBridge.loadArrays(
                new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.APDCoverageCostDefinition", "_default_")),
                CoreArrayEnhancement.toList(cov),
                new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDCoverage", "_default_"), "CostDefinitions")));
        return dfns;
    }

    /**
     * Adds at most one coverage cost definition and one risk cost definition per coverable.
     * Coverables with any coverage that has cost definitions each add the first loaded coverage
     * definition. Then coverables with their own cost definitions each add their first risk
     * definition. Example: a coverable with two costed coverages of three definitions each, plus
     * two risk definitions, adds two entries, not eight.
     */
    public static List<APDCostDefinition> getUniqueCostDefinitions(APDProductLine productLine) {
        List coverables = productLine == null ? null : APDProductLineEnhancement.getAllCoverables(productLine);
        if (coverables == null) {
            throw new NullPointerException();
        }
        List cblWithCovCosts = CoreIterableEnhancement.where(coverables, new APDProductLineEnhancement.HasCoverageCostDefinitions());
        List coverablesForRiskCosts = productLine == null ? null : APDProductLineEnhancement.getAllCoverables(productLine);
        if (coverablesForRiskCosts == null) {
            throw new NullPointerException();
        }
        List cblWithCosts = CoreIterableEnhancement.where(coverablesForRiskCosts, new APDProductLineEnhancement.HasRiskCostDefinitions());
        // One-element array so the AddCoverageCostDefinition and AddRiskCostDefinition actions can
        // append to the same list that is returned.
        List<APDCostDefinition>[] dfns = new List[] { new ArrayList() };
        if (cblWithCovCosts == null) {
            throw new NullPointerException();
        }
        // Coverage-derived definitions are appended before risk definitions, which fixes their
        // order in the result.
        CoreIterableEnhancement.each(cblWithCovCosts, new APDProductLineEnhancement.AddCoverageCostDefinition(dfns));
        if (cblWithCosts == null) {
            throw new NullPointerException();
        }
        CoreIterableEnhancement.each(cblWithCosts, new APDProductLineEnhancement.AddRiskCostDefinition(dfns));
        return dfns[0];
    }

    /**
     * Checks the whole bundle of the product line, not just the line itself, for inserted, then
     * removed, then updated beans; the first non-empty set ends the checks. When any set is
     * non-empty, every related product is stamped and true is returned. A null product line has no
     * bundle, all counts are zero, and the result is false.
     */
    public static Boolean productLineUpdated(APDProductLine productLine) {
        Bundle bundle = productLine == null ? null : productLine.getBundle();
        Collection inserted = bundle == null ? null : bundle.getInsertedBeans();
        int insertedCount = inserted == null ? 0 : CoreIterableEnhancement.getCount(inserted,
                new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.KeyableBean", "_default_")));
        if (insertedCount <= 0) {
            Bundle removedBundle = productLine == null ? null : productLine.getBundle();
            Collection removed = removedBundle == null ? null : removedBundle.getRemovedBeans();
            int removedCount = removed == null ? 0 : CoreIterableEnhancement.getCount(removed,
                    new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.KeyableBean", "_default_")));
            if (removedCount <= 0) {
                Bundle updatedBundle = productLine == null ? null : productLine.getBundle();
                Collection updated = updatedBundle == null ? null : updatedBundle.getUpdatedBeans();
                int updatedCount = updated == null ? 0 : CoreIterableEnhancement.getCount(updated,
                        new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.KeyableBean", "_default_")));
                if (updatedCount <= 0) {
                    return false;
                }
            }
        }
        if (productLine == null) {
            throw new NullPointerException();
        }
        APDProductLineEnhancement.updateDateUpdatedOnProductsRelatedToProductLine(productLine);
        return true;
    }

    /**
     * Unlike productLineUpdated, only the product line's own changed flag counts here; a null
     * product line gives false.
     */
    public static Boolean productLineChanged(APDProductLine productLine) {
        if (productLine == null ? false : productLine.isChanged()) {
            APDProductLineEnhancement.updateDateUpdatedOnProductsRelatedToProductLine(productLine);
            return true;
        }
        return false;
    }

    /**
     * First adds a core attribute for each core field type that the line lacks, then removes every
     * core attribute whose field type is not one of those types. The attributes just added always
     * have a core type, so the removal pass never removes them.
     */
    public static void syncCoreFields(APDProductLine productLine) {
        Map coreFieldTypes = APDProductLineEnhancement.getCoreFieldTypes();
        if (coreFieldTypes == null) {
            throw new NullPointerException();
        }
        // Each added field takes a public ID from allocatePublicID, so every field created here
        // advances DefinitionSequence by one.
        CoreMapEnhancement.eachKey(coreFieldTypes, new APDProductLineEnhancement.AddCoreFieldType(productLine));
        APDCoreAttribute[] coreFields = productLine == null ? null : productLine.getCoreFields();
        if (coreFields == null) {
            throw new NullPointerException();
        }
        APDCoreAttribute[] extrasList = (APDCoreAttribute[]) CoreArrayEnhancement.where(coreFields,
                new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.APDCoreAttribute", "_default_")),
                new APDProductLineEnhancement.IsNotCoreField());
        if (extrasList == null) {
            throw new NullPointerException();
        }
        CoreArrayEnhancement.each(extrasList, new APDProductLineEnhancement.RemoveCoreField());
    }

    /**
     * Sets DateUpdated to the current date on the product of each product-to-line link of this
     * product line.
     */
    static void updateDateUpdatedOnProductsRelatedToProductLine(APDProductLine productLine) {
        APDProductToLine[] products = productLine == null ? null : productLine.getProducts();
        if (products == null) {
            throw new NullPointerException();
        }
        CoreArrayEnhancement.each(products, new APDProductLineEnhancement.UpdateProductDate());
    }

    /**
     * Combines the product line's code identifier and the currency code through
     * APDStringUtil.makePublicId; a null line or currency passes null for that part.
     */
    public static String getAvailableCoverageCurrencyPublicId(APDProductLine productLine, Currency currency) {
        return APDStringUtil.makePublicId(new String[] {
                productLine == null ? null : productLine.getCodeIdentifier(),
                currency == null ? null : currency.getCode() });
    }

    /**
     * Creates an edition and adds it to the line's editions with no dates set; a null product line
     * fails at the add call.
     */
    public static APDProductLineEdition addNewEdition(APDProductLine productLine) {
        APDProductLineEdition edition = new APDProductLineEdition();
        productLine.addToEditions(edition);
        return edition;
    }

    /**
     * Returns display wrappers for all editions, newest effective date first, with a wrapper
     * around null placed first. Example: editions effective at D1 < D2 give [null entry, D2, D1].
     */
    public static APDEditionDisplay[] getEditionsDisplay(APDProductLine productLine) {
        APDProductLineEdition[] editions = productLine == null ? null : productLine.getEditions();
        if (editions == null) {
            throw new NullPointerException();
        }
        IOrderedList ordered = CoreArrayEnhancement.orderByDescending(editions,
                new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.APDProductLineEdition", "_default_")),
                ClassLazyTypeResolver.Date, new APDProductLineEnhancement.EditionEffectiveDate(), null);
        if (ordered == null) {
            throw new NullPointerException();
        }
        List editionList = CoreIterableEnhancement.map(ordered, new APDProductLineEnhancement.EditionToDisplay());
        // an empty entry leads the list
        ArrayList firstList = new ArrayList();
        firstList.add(new APDEditionDisplay(null));
        Collection alteredList = CoreIterableEnhancement.concat(firstList,
                new SimpleTypeLazyTypeResolver("gw.apd.web.APDEditionDisplay", "_default_"), editionList);
        if (alteredList == null) {
            throw new NullPointerException();
        }
        return (APDEditionDisplay[]) CoreIterableEnhancement.toTypedArray(alteredList,
                new SimpleTypeLazyTypeResolver("gw.apd.web.APDEditionDisplay", "_default_"));
    }

    /**
     * Sort key for the edition ordering: the edition's effective date, or null for a null edition.
     */
    public static class EditionEffectiveDate extends Function1 {
        static {
            Bootstrap.init();
        }

        @Override
        public final Object invoke(Object o) {
            APDProductLineEdition e = (APDProductLineEdition) o;
            return e == null ? null : e.getEffectiveDate();
        }
    }

    /**
     * Accepts an edition whose effective date is on or before the reference date of the policy
     * line's period. A missing effective date, policy line, period or reference date makes the
     * result false, so such editions are never chosen.
     */
    public static class EditionBeforeReferenceDate extends Function1 {
        static {
            Bootstrap.init();
        }

        private final APDManualPolicyLine[] lineHolder;

        public EditionBeforeReferenceDate(APDManualPolicyLine[] lineHolder) {
            this.lineHolder = lineHolder;
        }

        @Override
        public final Object invoke(Object o) {
            APDProductLineEdition e = (APDProductLineEdition) o;
            Date effectiveDate = e == null ? null : e.getEffectiveDate();
            // Reads the policy line from the shared holder each time it runs, so it sees whatever
            // the holder contains when the filter is applied.
            APDManualPolicyLine policyLine = lineHolder[0];
            PolicyPeriod period = policyLine == null ? null : policyLine.getBranch();
            Date referenceDate = period == null ? null : period.getReferenceDate();
            return effectiveDate != null && referenceDate != null && effectiveDate.compareTo(referenceDate) <= 0;
        }
    }

    /**
     * Keeps a coverable only when isIsACoverable returns true; a null coverable or a null answer
     * counts as false.
     */
    public static class IsACoverableFilter extends Function1 {
        static {
            Bootstrap.init();
        }

        @Override
        public final Object invoke(Object o) {
            APDCoverable cbl = (APDCoverable) o;
            Boolean isACoverable = cbl == null ? null : APDCoverableEnhancement.isIsACoverable(cbl);
            return isACoverable == null ? false : isACoverable.booleanValue();
        }
    }

    /**
     * Returns the coverable's uses-parent-location flag as is, which may be null; hasMatch in
     * isBaseStateRequired receives that value.
     */
    public static class UsesParentLocationCoverable extends Function1 {
        static {
            Bootstrap.init();
        }

        @Override
        public final Object invoke(Object o) {
            APDCoverable cbl = (APDCoverable) o;
            return cbl == null ? null : APDCoverableEnhancement.isUsesParentLocation(cbl);
        }
    }

    /**
     * Same check as UsesParentLocationCoverable, for exposures through APDExposureEnhancement.
     */
    public static class UsesParentLocationExposure extends Function1 {
        static {
            Bootstrap.init();
        }

        @Override
        public final Object invoke(Object o) {
            APDExposure exp = (APDExposure) o;
            return exp == null ? null : APDExposureEnhancement.isUsesParentLocation(exp);
        }
    }

    /**
     * True when at least one of the coverable's coverages has one or more cost definitions; a
     * coverable whose coverages array is null stops with a NullPointerException.
     */
    public static class HasCoverageCostDefinitions extends Function1 {
        static {
            Bootstrap.init();
        }

        @Override
        public final Object invoke(Object o) {
            APDCoverable cbl = (APDCoverable) o;
            APDCoverage[] coverages = cbl == null ? null : APDCoverableEnhancement.getCoverages(cbl);
            if (coverages == null) {
                throw new NullPointerException();
            }
            APDCoverage[] withCosts = (APDCoverage[]) CoreArrayEnhancement.where(coverages,
                    new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.APDCoverage", "_default_")),
                    new APDProductLineEnhancement.HasCoverageCostDefinitions.HasCostDefinitions());
            int count = withCosts == null ? 0 : CoreArrayEnhancement.getCount(withCosts);
            return count > 0;
        }

        /**
         * True when the coverage has at least one cost definition; a null coverage or a null array
         * counts as zero.
         */
        public static class HasCostDefinitions extends Function1 {
            static {
                Bootstrap.init();
            }

            @Override
            public final Object invoke(Object o) {
                APDCoverage cov = (APDCoverage) o;
                APDCoverageCostDefinition[] definitions = cov == null ? null : cov.getCostDefinitions();
                int count = definitions == null ? 0 : CoreArrayEnhancement.getCount(definitions);
                return count > 0;
            }
        }
    }

    /**
     * True when the coverable itself carries at least one risk cost definition; a null array
     * counts as zero.
     */
    public static class HasRiskCostDefinitions extends Function1 {
        static {
            Bootstrap.init();
        }

        @Override
        public final Object invoke(Object o) {
            APDCoverable cbl = (APDCoverable) o;
            APDRiskCostDefinition[] definitions = cbl == null ? null : cbl.getCostDefinitions();
            int count = definitions == null ? 0 : CoreArrayEnhancement.getCount(definitions);
            return count > 0;
        }
    }

    /**
     * Adds a single coverage cost definition per coverable. It loads the cost definitions of the
     * coverable's costed coverages and appends only the first one loaded to the shared list.
     */
    public static class AddCoverageCostDefinition extends Procedure1 {
        static {
            Bootstrap.init();
        }

        /**
         * One-element array shared with getUniqueCostDefinitions; slot 0 holds the list that is
         * being filled.
         */
        private final List<APDCostDefinition>[] definitionsHolder;

        public AddCoverageCostDefinition(List<APDCostDefinition>[] definitionsHolder) {
            this.definitionsHolder = definitionsHolder;
        }

        @Override
        public final void invoke(Object o) {
            APDCoverable cbl = (APDCoverable) o;
            List<APDCostDefinition> definitions = definitionsHolder[0];
            APDCoverage[] coverages = cbl == null ? null : APDCoverableEnhancement.getCoverages(cbl);
            if (coverages == null) {
                throw new NullPointerException();
            }
            APDCoverage[] withCosts = (APDCoverage[]) CoreArrayEnhancement.where(coverages,
                    new LazyTypeResolver(this::coverageType),
                    new HasCoverageCostDefinitions.HasCostDefinitions());
            if (withCosts == null) {
                throw new NullPointerException();
            }
            List loaded = APDContentBridge.loadArrays(
                    new LazyTypeResolver(this::coverageCostDefinitionType),
                    CoreArrayEnhancement.toList(withCosts),
                    new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDCoverage", "_default_"), "CostDefinitions"));
            if (loaded == null) {
                throw new NullPointerException();
            }
            definitions.add((APDCoverageCostDefinition) CoreIterableEnhancement.first(loaded,
                    new LazyTypeResolver(this::coverageCostDefinitionType)));
        }

        /**
         * Type supplier for the coverage filter, resolved only when the lazy resolver asks for it.
         */
        private IType coverageType() {
            return TypeSystem.getByFullName("entity.APDCoverage", "_default_");
        }

        /**
         * Type supplier for loading and taking the first coverage cost definition.
         */
        private IType coverageCostDefinitionType() {
            return TypeSystem.getByFullName("entity.APDCoverageCostDefinition", "_default_");
        }
    }

    /**
     * Appends the first of the coverable's own risk cost definitions to the shared list; a null
     * array stops with a NullPointerException.
     */
    public static class AddRiskCostDefinition extends Procedure1 {
        static {
            Bootstrap.init();
        }

        private final List<APDCostDefinition>[] definitionsHolder;

        public AddRiskCostDefinition(List<APDCostDefinition>[] definitionsHolder) {
            this.definitionsHolder = definitionsHolder;
        }

        @Override
        public final void invoke(Object o) {
            APDCoverable cbl = (APDCoverable) o;
            List<APDCostDefinition> definitions = definitionsHolder[0];
            APDRiskCostDefinition[] riskDefinitions = cbl == null ? null : cbl.getCostDefinitions();
            if (riskDefinitions == null) {
                throw new NullPointerException();
            }
            definitions.add((APDRiskCostDefinition) CoreArrayEnhancement.first(riskDefinitions,
                    new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.APDRiskCostDefinition", "_default_"))));
        }
    }

    /**
     * Adds a missing core attribute for one core field type. The attribute is typed as a typelist
     * drop-down, marked not to regenerate, given sequence 0 and named after the typecode's display
     * name and description. Its typelist is the relative name of the mapped type, for example
     * Jurisdiction for the base state entry.
     */
    public static class AddCoreFieldType extends Procedure1 {
        private final APDProductLine productLine;

        static {
            Bootstrap.init();
        }

        public AddCoreFieldType(APDProductLine productLine) {
            this.productLine = productLine;
        }

        @Override
        public final void invoke(Object o) {
            APDCoreFieldType coreFieldType = (APDCoreFieldType) o;
            APDCoreAttribute[] coreFields = productLine == null ? null : productLine.getCoreFields();
            if (coreFields == null) {
                throw new NullPointerException();
            }
            // An attribute already present with this field type stops the add, so running the sync
            // again creates no duplicates.
            Boolean hasField = CoreArrayEnhancement.hasMatch(coreFields,
                    new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.APDCoreAttribute", "_default_")),
                    new APDProductLineEnhancement.AddCoreFieldType.MatchesFieldType(coreFieldType));
            if (!(hasField == null ? false : hasField.booleanValue()))
            {
                APDCoreAttribute coreField = new APDCoreAttribute();
                if (productLine == null) {
                    throw new NullPointerException();
                }
                coreField.setPublicID(APDProductLineEnhancement.allocatePublicID(productLine));
                coreField.setFieldType(coreFieldType);
                coreField.setLabel(coreFieldType == null ? null : coreFieldType.getDisplayName());
                coreField.setDescription(coreFieldType == null ? null : coreFieldType.getDescription());
                coreField.setType(APDFieldType.TC_TYPEKEY);
                coreField.setDoNotRegenerate(true);
                coreField.setDropDownType(APDDropDownType.TC_TYPELIST);
                coreField.setSequence(0);
                IType typelist = (IType) APDProductLineEnhancement.getCoreFieldTypes().get(coreFieldType);
                coreField.setTypelist(typelist == null ? null : typelist.getRelativeName());
                // The field is added to the product line before APDAttributeEnhancement.sync runs,
                // so sync sees the attribute already attached.
                productLine.addToCoreFields(coreField);
                APDAttributeEnhancement.sync(coreField);
            }
        }

        /**
         * Compares field types by identity and then by equals, so two null types also count as a
         * match.
         */
        public static class MatchesFieldType extends Function1 {
            static {
                Bootstrap.init();
            }

            private final APDCoreFieldType expectedType;

            public MatchesFieldType(APDCoreFieldType expectedType) {
                this.expectedType = expectedType;
            }

            @Override
            public final Object invoke(Object o) {
                APDCoreAttribute field = (APDCoreAttribute) o;
                APDCoreFieldType fieldType = field == null ? null : field.getFieldType();
                return fieldType == expectedType || fieldType != null && expectedType != null && fieldType.equals(expectedType);
            }
        }
    }

    /**
     * True for an attribute whose field type is not a core type. A null attribute or a null field
     * type looks up a null key that the map never holds, so it counts as not core and
     * syncCoreFields removes it.
     */
    public static class IsNotCoreField extends Function1 {
        static {
            Bootstrap.init();
        }

        @Override
        public final Object invoke(Object o) {
            APDCoreAttribute coreField = (APDCoreAttribute) o;
            return !APDProductLineEnhancement.getCoreFieldTypes().containsKey(coreField == null ? null : coreField.getFieldType());
        }
    }

    public static class RemoveCoreField extends Procedure1 {
        static {
            Bootstrap.init();
        }

        @Override
        public final void invoke(Object o) {
            // No null check here; syncCoreFields passes only attributes it took from the product
            // line's core fields.
            APDCoreAttribute coreField = (APDCoreAttribute) o;
            coreField.remove();
        }
    }

    /**
     * Stamps the linked product with the current date. When the link has no product, one is
     * obtained through MemberAccessTransformer.autoCreateEntityInstance for the Product property
     * and then stamped.
     */
    public static class UpdateProductDate extends Procedure1 {
        static {
            Bootstrap.init();
        }

        @Override
        public final void invoke(Object o) {
            APDProductToLine p2l = (APDProductToLine) o;
            APDProduct product;
            if (p2l == null) {
                product = null;
            } else {
                APDProduct current = p2l.getProduct();
                product = current == null
                        ? (APDProduct) MemberAccessTransformer.autoCreateEntityInstance(p2l, "entity.APDProductToLine", "Product")
                        : current;
            }
            product.setDateUpdated(GWBaseDateCoreEnhancement.getCurrentDate());
        }
    }

    /**
     * Wraps each edition in an APDEditionDisplay, keeping the order it is given.
     */
    public static class EditionToDisplay extends Function1 {
        static {
            Bootstrap.init();
        }

        @Override
        public final Object invoke(Object o) {
            APDProductLineEdition edition = (APDProductLineEdition) o;
            return new APDEditionDisplay(edition);
        }
    }
}
