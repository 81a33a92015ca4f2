package gw.apd.model;

import entity.APDAttribute;
import entity.APDAttributeRule;
import entity.APDClause;
import entity.APDCoverable;
import entity.APDDropdownColumn;
import entity.APDDropdownEntry;
import entity.APDDropdownValue;
import entity.APDExposure;
import entity.APDExposureField;
import entity.APDField;
import entity.APDProductLine;
import entity.APDTerm;
import gw.api.util.DisplayableException;
import gw.internal.gosu.parser.BeanAccess;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.enhancements.CoreArrayOfComparablesEnhancement;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.enhancements.CoreStringEnhancement;
import gw.lang.function.Function1;
import gw.lang.function.Procedure1;
import gw.lang.reflect.ClassLazyTypeResolver;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import manifold.internal.runtime.Bootstrap;

import typekey.APDDataExistenceType;
import typekey.APDDropDownType;
import typekey.APDRuleType;

public class APDAttributeEnhancement {

    // Blocks are created with the enclosing attribute; this one does not need it.
    public static class block_26_ extends Function1 {
        static {
            Bootstrap.init();
        }

        public block_26_(APDAttribute apdAttribute) {
            super();
        }

        /**
         * A null element maps to null instead of a qualified label.
         */
        @Override
        public final Object invoke(Object o) {
            APDAttribute qualifiedAttribute = (APDAttribute) o;
            return qualifiedAttribute == null ? null : getQualifiedLabel(qualifiedAttribute);
        }
    }

    /**
     * Runs all three reference checks and reports every non-empty message together in a single
     * DisplayableException. It returns normally only when every check yields null or empty text.
     */
    public static void checkIfRemovable(APDAttribute apdAttribute) {
        if (apdAttribute == null) {
            throw new NullPointerException();
        }
        String dependentRuleConditionMessage = checkForDependentRuleConditions(apdAttribute, null, false);
        String calculatedValueReferencesMessage = checkForCalculatedValueReferences(apdAttribute);
        String typelistReferencesMessage = checkForTypelistReferences(apdAttribute);
        List<String> messages = new ArrayList<>();
        if (dependentRuleConditionMessage != null && CoreStringEnhancement.isHasContent(dependentRuleConditionMessage)) {
            messages.add(dependentRuleConditionMessage);
        }
        if (calculatedValueReferencesMessage != null
                && CoreStringEnhancement.isHasContent(calculatedValueReferencesMessage)) {
            messages.add(calculatedValueReferencesMessage);
        }
        if (typelistReferencesMessage != null && CoreStringEnhancement.isHasContent(typelistReferencesMessage)) {
            messages.add(typelistReferencesMessage);
        }
        if (CoreIterableEnhancement.isHasElements(messages, ClassLazyTypeResolver.String)) {
            throw new DisplayableException(
                    (String[]) CoreIterableEnhancement.toTypedArray(messages, ClassLazyTypeResolver.String));
        }
    }

    /**
     * The rule is attached to the attribute before its public ID is drawn from the coverable's
     * product line. A missing product line throws NullPointerException.
     */
    public static APDAttributeRule createAndAddRule(APDAttribute apdAttribute, APDRuleType ruleType) {
        APDAttributeRule apdAttributeRule = new APDAttributeRule();
        apdAttribute.addToRules(apdAttributeRule);
        // Only existence rules start with a default existence of captured; other rule types leave
        // it unset.
        if (ruleType == APDRuleType.TC_EXISTENCE || APDRuleType.TC_EXISTENCE.equals(ruleType)) {
            apdAttributeRule.setDefaultExistence(APDDataExistenceType.TC_CAPTURED);
        }
        apdAttributeRule.setRuleType(ruleType);
        APDCoverable coverable = getCoverable(apdAttribute);
        APDProductLine productLine = coverable == null ? null : APDCoverableEnhancement.getProductLine(coverable);
        if (productLine == null) {
            throw new NullPointerException();
        }
        apdAttributeRule.setPublicID(APDProductLineEnhancement.allocatePublicID(productLine));
        return apdAttributeRule;
    }

    public static APDDropdownEntry addDropdownEntry(APDAttribute apdAttribute) {
        // A code that belongs to a dropdown delegates, so the new entry always lands on the owning
        // dropdown's codes.
        APDAttribute owningDropDown = apdAttribute == null ? null : apdAttribute.getOwningDropDown();
        if (owningDropDown != null) {
            return addDropdownEntry(owningDropDown);
        }
        // A one-element array lets block_27_ reach the same new entry.
        final APDDropdownEntry[] entities = new APDDropdownEntry[] { new APDDropdownEntry() };
        APDDropdownEntry[] codes = apdAttribute == null ? null : apdAttribute.getCodes();
        int codeCount = codes == null ? 0 : CoreArrayEnhancement.getCount(codes);
        int nextSeq;
        if (codeCount == 0) {
            nextSeq = 1;
        } else {
            Integer[] sequences = new Integer[codes.length];
            for (int i = 0; i < codes.length; i++) {
                APDDropdownEntry code = codes[i];
                sequences[i] = code == null ? null : code.getSequence();
            }
            // The next sequence is one past the highest existing one. Sequences 1, 2 and 5 give 6;
            // no codes gives 1.
            nextSeq = ((Integer) CoreArrayOfComparablesEnhancement.max(sequences, ClassLazyTypeResolver.Integer))
                    .intValue() + 1;
        }
        entities[0].setSequence(nextSeq);
        apdAttribute.addToCodes(entities[0]);

        // The exact runtime type decides where the product line is found
        IType type = GosuRuntimeMethods.typeof(apdAttribute);
        // Types are compared for equality, not assignability. A subtype of these three matches no
        // branch, and its entry gets no public ID or column values.
        if (BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDExposureField", "_default_"))) {
            APDExposure exposure = ((APDExposureField) apdAttribute).getExposure();
            APDCoverable coverable = exposure == null ? null : exposure.getCoverable();
            APDProductLine productLine = coverable == null ? null : APDCoverableEnhancement.getProductLine(coverable);
            if (productLine == null) {
                throw new NullPointerException();
            }
            entities[0].setPublicID(APDProductLineEnhancement.allocatePublicID(productLine));
        } else if (BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDField", "_default_"))) {
            APDCoverable coverable = ((APDField) apdAttribute).getCoverable();
            APDProductLine productLine = coverable == null ? null : APDCoverableEnhancement.getProductLine(coverable);
            if (productLine == null) {
                throw new NullPointerException();
            }
            entities[0].setPublicID(APDProductLineEnhancement.allocatePublicID(productLine));
        } else if (BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDTerm", "_default_"))) {
            APDTerm term = (APDTerm) apdAttribute;
            APDClause clause = term.getClause();
            APDCoverable coverable = clause == null ? null : clause.getCoverable();
            APDProductLine productLine = coverable == null ? null : APDCoverableEnhancement.getProductLine(coverable);
            if (productLine == null) {
                throw new NullPointerException();
            }
            entities[0].setPublicID(APDProductLineEnhancement.allocatePublicID(productLine));
            APDDropDownType dropDownType = term.getDropDownType();
            // Option and package terms need one dropdown value per column, so the new entry gets
            // one for each, each with its own public ID.
            if (APDDropDownType.TC_OPTION.equals(dropDownType) || APDDropDownType.TC_PACKAGE.equals(dropDownType)) {
                APDDropdownColumn[] columns = term.getDropdownColumns();
                if (columns == null) {
                    throw new NullPointerException();
                }
                CoreArrayEnhancement.each(columns, new block_27_(apdAttribute, entities));
            }
        }
        return entities[0];
    }

    private static IType itype$41() {
        return TypeSystem.getByFullName("entity.APDDropdownEntry", "_default_");
    }

    /**
     * Adds one dropdown value for a column to the shared new entry. The attribute is cast to
     * APDTerm, which holds because it is only built in the APDTerm branch.
     */
    public static class block_27_ extends Procedure1 {
        private final APDAttribute attribute;

        private final APDDropdownEntry[] entry;

        static {
            Bootstrap.init();
        }

        public block_27_(APDAttribute attribute1, APDDropdownEntry[] entry1) {
            super();
            attribute = attribute1;
            entry = entry1;
        }

        @Override
        public final void invoke(Object o) {
            APDDropdownColumn dc = (APDDropdownColumn) o;
            APDDropdownValue covVal = new APDDropdownValue();
            APDClause clause = ((APDTerm) attribute).getClause();
            APDCoverable coverable = clause == null ? null : clause.getCoverable();
            APDProductLine productLine = coverable == null ? null : APDCoverableEnhancement.getProductLine(coverable);
            if (productLine == null) {
                throw new NullPointerException();
            }
            covVal.setPublicID(APDProductLineEnhancement.allocatePublicID(productLine));
            covVal.setDropdownColumn(dc);
            entry[0].addToValues(covVal);
        }
    }

    /**
     * Removes a code and shifts every later code's sequence down by one, so sequences stay
     * gap-free.
     */
    public static void removeDropdownEntry(APDAttribute apdAttribute, APDDropdownEntry entry) {
        if (apdAttribute == null) {
            throw new NullPointerException();
        }
        checkForDependentRuleConditions(apdAttribute, entry, true);
        Integer sequence = entry == null ? null : entry.getSequence();
        // A sequence of 0 skips renumbering. A null sequence enters the branch, but block_28_ then
        // matches nothing, so no entry is shifted.
        if (sequence == null || sequence.intValue() != 0) {
            // Close the gap left by the removed entry
            final Integer[] delSeq = new Integer[] { sequence };
            APDDropdownEntry[] codes = apdAttribute.getCodes();
            LazyTypeResolver resolver = new LazyTypeResolver(APDAttributeEnhancement::itype$41);
            if (codes == null) {
                throw new NullPointerException();
            }
            APDDropdownEntry[] following = (APDDropdownEntry[]) CoreArrayEnhancement.where(codes, resolver,
                    new block_28_(apdAttribute, delSeq));
            if (following == null) {
                throw new NullPointerException();
            }
            // Sorting by sequence fixes the order in which entries are shifted down. Removing 2
            // from 1,2,3,4 turns 3 and 4 into 2 and 3, leaving 1,2,3 once the entry is dropped.
            APDDropdownEntry[] sorted = (APDDropdownEntry[]) CoreArrayEnhancement.sortBy(following,
                    new block_29_(apdAttribute), (Comparator) null);
            if (sorted == null) {
                throw new NullPointerException();
            }
            CoreArrayEnhancement.each(sorted, new block_30_(apdAttribute));
        }
        // The removed entry is never shifted itself, since block_28_ only takes sequences strictly
        // greater than its own.
        apdAttribute.removeFromCodes(entry);
    }

    private static IType itype$42() {
        return TypeSystem.getByFullName("entity.APDDropdownColumn", "_default_");
    }

    private static IType itype$43() {
        // Resolves the dropdown column entity type lazily on first use.
        return TypeSystem.getByFullName("entity.APDDropdownColumn", "_default_");
    }

    public static class block_28_ extends Function1 {
        private final Integer[] delSeq;

        static {
            Bootstrap.init();
        }

        public block_28_(APDAttribute apdAttribute, Integer[] delSeq1) {
            super();
            delSeq = delSeq1;
        }

        @Override
        public final Object invoke(Object o) {
            APDDropdownEntry c = (APDDropdownEntry) o;
            Integer sequence = c == null ? null : c.getSequence();
            Integer deletedSequence = delSeq[0];
            // True only when both sequences are present and this entry comes strictly after the
            // deleted one.
            return sequence != null && deletedSequence != null && sequence.compareTo(deletedSequence) > 0;
        }
    }

    // Blocks are created with the enclosing attribute; this one does not need it.
    public static class block_29_ extends Function1 {
        static {
            Bootstrap.init();
        }

        public block_29_(APDAttribute apdAttribute) {
            super();
        }

        @Override
        public final Object invoke(Object o) {
            APDDropdownEntry c = (APDDropdownEntry) o;
            return c == null ? null : c.getSequence();
        }
    }

    // Blocks are created with the enclosing attribute; this one does not need it.
    public static class block_30_ extends Procedure1 {
        static {
            Bootstrap.init();
        }

        public block_30_(APDAttribute apdAttribute) {
            super();
        }

        @Override
        public final void invoke(Object o) {
            APDDropdownEntry c = (APDDropdownEntry) o;
            // The sequence is never null here, because block_28_ only lets entries with a non-null
            // sequence through.
            c.setSequence(c.getSequence().intValue() - 1);
        }
    }
}
