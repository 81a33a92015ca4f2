/*
 * Static helpers that act on a term: they build schedule terms for risk items, manage a term's
 * dropdown columns and the per-entry values that go with them, classify terms, and derive
 * identifiers and lookup table names from the term's clause and coverable. The classifiers feed
 * each other: isChoiceTerm is used by maybeFixStructure and by isCanOnlyBeAClauseTermBasedOnType,
 * and that method in turn sets the generate-as-clause-term flag. The nested Procedure1 and
 * Function1 classes are callbacks for the each, where and hasMatch helpers. One-element arrays
 * carry a column, sequence or entry from a method into its callbacks, so a callback always reads
 * the holder's current slot.
 */
package gw.apd.model;

import entity.APDClause;
import entity.APDCoverable;
import entity.APDDropdownColumn;
import entity.APDDropdownEntry;
import entity.APDDropdownValue;
import entity.APDProductLine;
import entity.APDRiskClause;
import entity.APDRiskScheduleItem;
import entity.APDRiskScheduleTerm;
import entity.APDRiskTerm;
import entity.APDTerm;
import entity.KeyableBean;
import entity.PolicyLocation;
import entity.PolicyPeriod;

import gw.apd.util.APDStringUtil;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.enhancements.CoreArrayOfComparablesEnhancement;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.function.Function1;
import gw.lang.function.Procedure1;
import gw.lang.reflect.ClassLazyTypeResolver;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.features.PropertyReference;

import java.util.List;

import manifold.internal.runtime.Bootstrap;

import typekey.APDDropDownType;
import typekey.APDFieldType;

public class APDTermEnhancement {
    private static APDTerm ENHANCED$TYPE;

    static {
        // Runs once when the class loads, so the bootstrap happens before any static helper here
        // executes.
        Bootstrap.init();
    }

    /**
     * Creates a schedule term on the risk item's branch and points it at the term through
     * setAttribute. For a jurisdiction term of location type, the new term's location is preset to
     * the branch's primary location. In every case the new term is registered with both the item's
     * risk clause and the item itself, and the same object is returned. A null riskItem produces a
     * term with a null branch and then throws a NullPointerException when the code tries to
     * register it.
     */
    public static APDRiskTerm buildScheduleTerm(entity.APDTerm term, entity.APDRiskScheduleItem riskItem) {
        APDRiskScheduleTerm riskScheduleTerm = new APDRiskScheduleTerm(riskItem != null ? riskItem.getBranch() : null);
        riskScheduleTerm.setAttribute(term);
        APDFieldType type = term != null ? term.getType() : null;
        APDFieldType expected = APDFieldType.TC_LOCATION;
        // The comparison accepts identity or equals. A null type matches nothing and falls to the
        // else branch, which registers the term without setting a location.
        if (type == expected || type != null && expected != null && type.equals(expected)) {
            Boolean jurisdiction = term != null ? term.isJurisdiction() : null;
            // A null jurisdiction flag counts as false, so the location stays unset.
            if (jurisdiction == null ? false : jurisdiction) {
                PolicyPeriod branch = riskItem != null ? riskItem.getBranch() : null;
                PolicyLocation primaryLocation = branch != null ? branch.getPrimaryLocation() : null;
                riskScheduleTerm.setLocation(primaryLocation);
            }
            ((APDRiskClause) (riskItem != null ? riskItem.getRiskClause() : null)).addToRiskTerms(riskScheduleTerm);
            riskItem.addToItemTerms(riskScheduleTerm);
            return riskScheduleTerm;
        } else {
            ((APDRiskClause) (riskItem != null ? riskItem.getRiskClause() : null)).addToRiskTerms(riskScheduleTerm);
            riskItem.addToItemTerms(riskScheduleTerm);
            return riskScheduleTerm;
        }
    }

    /**
     * <p>Adds a new column after the highest existing sequence and creates a value for it in every dropdown entry.</p>
     */
    public static APDDropdownColumn addDropdownColumn(entity.APDTerm term) {
        // This holder lets AddValueForColumn read the same new column object that this method
        // sequences and registers.
        APDDropdownColumn[] ddc = {new APDDropdownColumn()};
        int seqNum;
        APDDropdownColumn[] existingColumns = term != null ? term.getDropdownColumns() : null;
        // When there are no columns, or the array is null, numbering starts at 1. Otherwise the
        // next number is one past the current highest, so gaps are never refilled. For example,
        // existing sequences 1, 2 and 4 give 4 + 1 = 5.
        if ((existingColumns == null ? 0 : CoreArrayEnhancement.getCount(existingColumns)) == 0) {
            seqNum = 1;
        } else {
            APDDropdownColumn[] dropdownColumns = term != null ? term.getDropdownColumns() : null;
            Integer[] integerArray;
            if (dropdownColumns == null) {
                integerArray = new Integer[0];
            } else {
                Integer[] sequences = new Integer[dropdownColumns.length];
                int i = 0;
                while (i < dropdownColumns.length) {
                    APDDropdownColumn column = dropdownColumns[i];
                    // A column with no sequence contributes a null to the array that is passed to
                    // max.
                    Integer sequence = column != null ? column.getSequence() : null;
                    sequences[i++] = sequence;
                }
                integerArray = sequences;
            }
            ClassLazyTypeResolver classLazyTypeResolver = ClassLazyTypeResolver.Integer;
            Integer max = (Integer) CoreArrayOfComparablesEnhancement.max(integerArray, classLazyTypeResolver);
            seqNum = max.intValue() + 1;
        }
        ddc[0].setSequence(seqNum);
        // The column is attached to the term before its public ID is allocated. A null term fails
        // here even though the earlier reads guard against null.
        term.addToDropdownColumns(ddc[0]);
        APDClause clause = term != null ? term.getClause() : null;
        APDCoverable coverable = clause != null ? clause.getCoverable() : null;
        APDProductLine productLine;
        if (coverable == null) {
            productLine = null;
        } else {
            productLine = APDCoverableEnhancement.getProductLine(coverable);
        }
        // A term whose clause, coverable or product line is missing throws at this point. By then
        // the column is already attached to the term, but it has no ID and no entry values.
        if (productLine == null) {
            throw new NullPointerException();
        }
        // The product line hands out the public ID, so IDs come from the term's own line.
        ddc[0].setPublicID(APDProductLineEnhancement.allocatePublicID(productLine));
        APDDropdownEntry[] codes = term != null ? term.getCodes() : null;
        AddValueForColumn addValueForColumn = new AddValueForColumn(term, ddc);
        if (codes == null) {
            throw new NullPointerException();
        }
        // Every existing dropdown entry gets one new value bound to the new column, which keeps
        // each entry's values in step with the column list. A null codes array throws before any
        // value is added.
        CoreArrayEnhancement.each(codes, addValueForColumn);

        return ddc[0];
    }

    /**
     * This type resolver tells the where filter what element type to use for the filtered column
     * array.
     */
    private static IType dropdownColumnType() {
        return TypeSystem.getByFullName("entity.APDDropdownColumn", "_default_");
    }

    /**
     * This type resolver gives the element type for the values that loadArrays returns.
     */
    private static IType dropdownValueType() {
        return TypeSystem.getByFullName("entity.APDDropdownValue", "_default_");
    }

    /**
     * The steps run in this order: shift later columns down one place, delete this column's value
     * from every entry, detach the column, then possibly turn a package into an option. For
     * example, removing sequence 2 from columns 1, 2 and 3 renumbers the old 3 to 2.
     */
    public static void removeDropdownColumn(entity.APDTerm term, entity.APDDropdownColumn col) {
        APDDropdownColumn[] colHolder = {col};
        // The sequence is captured before any renumbering, so the filter compares against the
        // removed column's original position.
        Integer[] colSequence = {colHolder[0] != null ? colHolder[0].getSequence() : null};
        APDDropdownColumn[] dropdownColumns = term != null ? term.getDropdownColumns() : null;
        LazyTypeResolver lazyTypeResolver = new LazyTypeResolver(APDTermEnhancement::dropdownColumnType);
        ColumnAfterDeleted columnAfterDeleted = new ColumnAfterDeleted(colSequence);
        if (dropdownColumns == null) {
            throw new NullPointerException();
        }
        // Only columns whose sequence is strictly greater than the removed one are selected. A
        // column with a null sequence, on either side of the comparison, is left alone.
        APDDropdownColumn[] laterColumns = (APDDropdownColumn[]) CoreArrayEnhancement.where(dropdownColumns,
                lazyTypeResolver, columnAfterDeleted);
        DecrementSequence decrementSequence = new DecrementSequence();
        if (laterColumns == null) {
            throw new NullPointerException();
        }
        // Each selected column drops by exactly one, which closes the gap the removed column
        // leaves.
        CoreArrayEnhancement.each(laterColumns, decrementSequence);
        LazyTypeResolver valueTypeResolver = new LazyTypeResolver(APDTermEnhancement::dropdownValueType);
        APDDropdownEntry[] codes = term != null ? term.getCodes() : null;
        if (codes == null) {
            throw new NullPointerException();
        }
        // This loads the Values of every dropdown entry into one list of dropdown values, which is
        // then filtered by column.
        List values = APDContentBridge.loadArrays(valueTypeResolver, CoreArrayEnhancement.toList(codes),
                new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDDropdownEntry",
                "_default_"), "Values"));
        ValueOfColumn valueOfColumn = new ValueOfColumn(colHolder);
        if (values == null) {
            throw new NullPointerException();
        }
        // Keeps only the values bound to the removed column, matched by identity or equals.
        List columnValues = CoreIterableEnhancement.where(values, valueOfColumn);
        RemoveValueFromDropdown removeValueFromDropdown = new RemoveValueFromDropdown();
        if (columnValues == null) {
            throw new NullPointerException();
        }
        // Each value is taken off the entry that owns it, reached through the value's own dropdown
        // link rather than through the codes array.
        CoreIterableEnhancement.each(columnValues, removeValueFromDropdown);
        term.removeFromDropdownColumns(colHolder[0]);
        APDDropDownType dropDownType = term != null ? term.getDropDownType() : null;
        APDDropDownType expected = APDDropDownType.TC_PACKAGE;
        // A package left with exactly one column is demoted to an option. With two columns,
        // removing one leaves one and makes the term an option. A package whose last column is
        // removed stays a package.
        if (dropDownType == expected || dropDownType != null && expected != null && dropDownType.equals(expected)) {
            APDDropdownColumn[] remainingColumns = term != null ? term.getDropdownColumns() : null;
            if ((remainingColumns == null ? 0 : CoreArrayEnhancement.getCount(remainingColumns)) == 1) {
                term.setDropDownType(APDDropDownType.TC_OPTION);
            }
        }
    }

    /**
     * Repair step for choice terms: it makes sure every dropdown entry has a value for every
     * column. Terms that are not choice terms are left untouched, and a null term throws.
     */
    public static void maybeFixStructure(entity.APDTerm term) {
        if (term == null) {
            throw new NullPointerException();
        }
        if (isChoiceTerm(term)) {
            APDDropdownEntry[] codes = term != null ? term.getCodes() : null;
            EnsureDropdownValues ensureDropdownValues = new EnsureDropdownValues(term);
            if (codes == null) {
                throw new NullPointerException();
            }
            CoreArrayEnhancement.each(codes, ensureDropdownValues);
        }
    }

    /**
     * A choice term is a typekey field whose dropdown type is option or package. A null term, a
     * null type, or any other dropdown type gives false.
     */
    public static boolean isChoiceTerm(entity.APDTerm term) {
        APDFieldType type = term != null ? term.getType() : null;
        APDFieldType expectedType = APDFieldType.TC_TYPEKEY;
        if (type == expectedType || type != null && expectedType != null && type.equals(expectedType)) {
            APDDropDownType dropDownType = term != null ? term.getDropDownType() : null;
            APDDropDownType expectedDropDownType = APDDropDownType.TC_OPTION;
            if (dropDownType == expectedDropDownType || dropDownType != null && expectedDropDownType != null && dropDownType.equals(expectedDropDownType)) {
                return true;
            } else {
                dropDownType = term != null ? term.getDropDownType() : null;
                expectedDropDownType = APDDropDownType.TC_PACKAGE;
                if (dropDownType == expectedDropDownType || dropDownType != null && expectedDropDownType != null && dropDownType.equals(expectedDropDownType)) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * True only when the schedule-item-attribute flag is set and generate-as-clause-term is not. A
     * null flag counts as false. This is the exact complement of isScheduleItemTerm among schedule
     * item attributes, and a term without that attribute is neither.
     */
    public static boolean isScheduleItemProperty(entity.APDTerm term) {
        Boolean scheduleItemAttribute = term != null ? term.isScheduleItemAttribute() : null;
        if (scheduleItemAttribute == null ? false : scheduleItemAttribute) {
            Boolean generateAsClauseTerm = term != null ? term.isGenerateAsClauseTerm() : null;
            if (!(generateAsClauseTerm == null ? false : generateAsClauseTerm)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * True only when both the schedule-item-attribute and generate-as-clause-term flags are true;
     * null flags count as false.
     */
    public static boolean isScheduleItemTerm(entity.APDTerm term) {
        Boolean scheduleItemAttribute = term != null ? term.isScheduleItemAttribute() : null;
        if (scheduleItemAttribute == null ? false : scheduleItemAttribute) {
            Boolean generateAsClauseTerm = term != null ? term.isGenerateAsClauseTerm() : null;
            if (generateAsClauseTerm == null ? false : generateAsClauseTerm) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Public ID for a clause-level term, built from three parts: the coverable's line prefix, the
     * clause code identifier (which gains an Item suffix for schedule item terms), and the term
     * name. Schedule item properties are rejected, because getScheduledItemPropertyPublicId covers
     * them.
     */
    public static String getProductModelPublicId(entity.APDTerm term) {
        boolean matches = term == null ? false : isScheduleItemProperty(term);
        if (matches) {
            throw new IllegalStateException("Term \"" + (term != null ? term.getName() : null) + "\" is not a clause term");
        }
        APDClause clause = term != null ? term.getClause() : null;
        APDCoverable coverable = clause != null ? clause.getCoverable() : null;
        String[] parts = new String[3];
        parts[0] = coverable == null ? null : APDCoverableEnhancement.getLinePrefix(coverable);
        parts[1] = term == null ? null : getClauseCodeIdentifier(term);
        parts[2] = term != null ? term.getName() : null;
        return APDStringUtil.makePublicId(parts);
    }

    /**
     * This is the counterpart of getProductModelPublicId and accepts only schedule item
     * properties. Its middle part is the clause's plain code identifier, without the Item suffix
     * that getClauseCodeIdentifier would add.
     */
    public static String getScheduledItemPropertyPublicId(entity.APDTerm term) {
        boolean matches = term == null ? false : isScheduleItemProperty(term);
        if (!matches) {
            throw new IllegalStateException("Term \"" + (term != null ? term.getName() : null) + "\" is not a scheduled item property");
        }
        APDClause clause = term != null ? term.getClause() : null;
        APDCoverable coverable = clause != null ? clause.getCoverable() : null;
        String[] parts = new String[3];
        parts[0] = coverable == null ? null : APDCoverableEnhancement.getLinePrefix(coverable);
        APDClause clause1 = term != null ? term.getClause() : null;
        parts[1] = clause1 != null ? clause1.getCodeIdentifier() : null;
        parts[2] = term != null ? term.getName() : null;
        return APDStringUtil.makePublicId(parts);
    }

    /**
     * For a schedule item term, this returns the clause code identifier followed by "Item" and the
     * clause type abbreviation. For example, code CovA with abbreviation X gives CovAItemX. Every
     * other term gets the plain clause code identifier. A missing code identifier or abbreviation
     * is appended as the text "null".
     */
    public static java.lang.String getClauseCodeIdentifier(entity.APDTerm term) {
        boolean matches = term == null ? false : isScheduleItemTerm(term);
        if (matches) {
            APDClause clause = term != null ? term.getClause() : null;
            StringBuilder sb = new StringBuilder().append(clause != null ? clause.getCodeIdentifier() : null);
            APDClause clause1 = term != null ? term.getClause() : null;
            String typeAbbreviation = clause1 == null ? null : APDClauseEnhancement.getTypeAbbreviation(clause1);
            return sb.append("Item" + typeAbbreviation).toString();
        }
        APDClause clause = term != null ? term.getClause() : null;
        return clause != null ? clause.getCodeIdentifier() : null;
    }

    /**
     * This concatenates the line prefix, the clause code identifier and the name with no
     * separator. For example, BA, CovA and Limit give BACovALimit. Unlike getProductModelPublicId,
     * it does not reject schedule item properties, and any null part is appended as the text
     * "null".
     */
    public static java.lang.String getCodeIdentifier(entity.APDTerm term) {
        StringBuilder sb = new StringBuilder();
        APDClause clause = term != null ? term.getClause() : null;
        APDCoverable coverable = clause != null ? clause.getCoverable() : null;
        sb.append(coverable == null ? null : APDCoverableEnhancement.getLinePrefix(coverable));
        sb.append(term == null ? null : getClauseCodeIdentifier(term));
        sb.append(term != null ? term.getName() : null);
        return sb.toString();
    }

    /**
     * Schedule item properties have no lookup table, so they are rejected. A schedule item term
     * yields the coverable's qualified name plus Schedule, the type abbreviation and ItemTerm; for
     * example, Q and A give QScheduleAItemTerm. Every other term yields the qualified name plus
     * Term.
     */
    public static java.lang.String getLookupTableName(entity.APDTerm term) {
        boolean matches = term == null ? false : isScheduleItemProperty(term);
        if (matches) {
            throw new IllegalStateException("Cannot get LookupTableName for schedule item property \"" + (term != null ? term.getName() : null) + "\"");
        }
        matches = term == null ? false : isScheduleItemTerm(term);
        APDClause clause = term != null ? term.getClause() : null;
        APDCoverable coverable = clause != null ? clause.getCoverable() : null;
        String qualifiedName = coverable == null ? null : APDCoverableEnhancement.getQualifiedName(coverable);
        if (matches) {
            APDClause clause1 = term != null ? term.getClause() : null;
            String typeAbbreviation = clause1 == null ? null : APDClauseEnhancement.getTypeAbbreviation(clause1);
            return qualifiedName + "Schedule" + typeAbbreviation + "ItemTerm";
        }
        return qualifiedName + "Term";
    }

    /**
     * This follows the same rules as getLookupTableName but with the Opt suffix, so Q and A give
     * QScheduleAItemOpt for a schedule item term and QOpt otherwise.
     */
    public static java.lang.String getOptionLookupTableName(entity.APDTerm term) {
        boolean matches = term == null ? false : isScheduleItemProperty(term);
        if (matches) {
            throw new IllegalStateException("Cannot get LookupTableName for schedule item property \"" + (term != null ? term.getName() : null) + "\"");
        }
        matches = term == null ? false : isScheduleItemTerm(term);
        APDClause clause = term != null ? term.getClause() : null;
        APDCoverable coverable = clause != null ? clause.getCoverable() : null;
        String qualifiedName = coverable == null ? null : APDCoverableEnhancement.getQualifiedName(coverable);
        if (matches) {
            APDClause clause1 = term != null ? term.getClause() : null;
            String typeAbbreviation = clause1 == null ? null : APDClauseEnhancement.getTypeAbbreviation(clause1);
            return qualifiedName + "Schedule" + typeAbbreviation + "ItemOpt";
        }
        return qualifiedName + "Opt";
    }

    /**
     * This follows the same rules as getLookupTableName but with the Pack suffix, so Q and A give
     * QScheduleAItemPack for a schedule item term and QPack otherwise.
     */
    public static java.lang.String getPackageLookupTableName(entity.APDTerm term) {
        boolean matches = term == null ? false : isScheduleItemProperty(term);
        if (matches) {
            throw new IllegalStateException("Cannot get LookupTableName for schedule item property \"" + (term != null ? term.getName() : null) + "\"");
        }
        matches = term == null ? false : isScheduleItemTerm(term);
        APDClause clause = term != null ? term.getClause() : null;
        APDCoverable coverable = clause != null ? clause.getCoverable() : null;
        String qualifiedName = coverable == null ? null : APDCoverableEnhancement.getQualifiedName(coverable);
        if (matches) {
            APDClause clause1 = term != null ? term.getClause() : null;
            String typeAbbreviation = clause1 == null ? null : APDClauseEnhancement.getTypeAbbreviation(clause1);
            return qualifiedName + "Schedule" + typeAbbreviation + "ItemPack";
        }
        return qualifiedName + "Pack";
    }

    /**
     * The type and dropdown type must both be set before the flag is recomputed, because the
     * recomputation reads them through isChoiceTerm.
     */
    public static void setScheduleTermType(entity.APDTerm term, typekey.APDFieldType type, typekey.APDDropDownType dropDownType) {
        term.setType(type);
        term.setDropDownType(dropDownType);

        if (term == null) {
            throw new NullPointerException();
        }
        updateGenerateAsClauseTermBasedOnType(term);
    }

    /**
     * This only changes terms marked as schedule item attributes. For them,
     * generate-as-clause-term is set exactly when the field type forces a clause term, so changing
     * the type can move a term between property and item term.
     */
    public static void updateGenerateAsClauseTermBasedOnType(entity.APDTerm term) {
        Boolean scheduleItemAttribute = term != null ? term.isScheduleItemAttribute() : null;
        if (scheduleItemAttribute == null ? false : scheduleItemAttribute) {
            term.setGenerateAsClauseTerm(term == null ? false : isCanOnlyBeAClauseTermBasedOnType(term));
        }
    }

    /**
     * Money and big-decimal fields, and choice terms, force a clause term; every other type gives
     * false.
     */
    public static boolean isCanOnlyBeAClauseTermBasedOnType(entity.APDTerm term) {
        APDFieldType type = term != null ? term.getType() : null;
        APDFieldType expected = APDFieldType.TC_MONEY;
        if (type == expected || type != null && expected != null && type.equals(expected)) {
            return true;
        } else {
            type = term != null ? term.getType() : null;
            expected = APDFieldType.TC_BIGDECIMAL;
            if (type == expected || type != null && expected != null && type.equals(expected)) {
                return true;
            } else {
                if (term == null) {
                    throw new NullPointerException();
                }
                return isChoiceTerm(term);
            }
        }
    }

    /**
     * Location and party fields return true; every other type, including a null type, returns
     * false.
     */
    public static boolean isCanNotBeAClauseTermBasedOnType(entity.APDTerm term) {
        APDFieldType type = term != null ? term.getType() : null;
        APDFieldType expected = APDFieldType.TC_LOCATION;
        if (type == expected || type != null && expected != null && type.equals(expected)) {
            return true;
        } else {
            type = term != null ? term.getType() : null;
            expected = APDFieldType.TC_PARTY;
            if (type == expected || type != null && expected != null && type.equals(expected)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Callback for addDropdownColumn. For each dropdown entry it creates one value, gives it a
     * public ID from the term's product line, and binds it to the column in the holder's first
     * slot.
     */
    public static class AddValueForColumn extends Procedure1 {

        private final APDTerm term;
        private final APDDropdownColumn[] column;

        public AddValueForColumn(APDTerm term, APDDropdownColumn[] column) {
            this.term = term;
            this.column = column;
        }

        @java.lang.Override
        public final void invoke(java.lang.Object entry) {
            APDDropdownEntry dropdownEntry = (APDDropdownEntry) entry;
            APDDropdownValue covVal = new APDDropdownValue();
            APDClause clause = term != null ? term.getClause() : null;
            APDCoverable coverable = clause != null ? clause.getCoverable() : null;
            APDProductLine productLine;
            if (coverable == null) {
                productLine = null;
            } else {
                productLine = APDCoverableEnhancement.getProductLine(coverable);
            }
            // A missing product line throws here. Entries handled earlier in the same loop keep
            // the values already added to them.
            if (productLine == null) {
                throw new NullPointerException();
            }
            // Each value gets its own freshly allocated ID, so one column added across N entries
            // uses N IDs on top of the column's own.
            covVal.setPublicID(APDProductLineEnhancement.allocatePublicID(productLine));
            covVal.setDropdownColumn(column[0]);
            dropdownEntry.addToValues(covVal);
        }
    }

    /**
     * Filter used by removeDropdownColumn. It returns true only when both sequences are present
     * and the column's sequence is greater than the deleted one; for example, with 2 deleted, 3
     * and 4 pass while 1 and 2 do not.
     */
    public static class ColumnAfterDeleted extends Function1 {

        private final Integer[] deletedSeq;

        public ColumnAfterDeleted(Integer[] deletedSeq) {
            this.deletedSeq = deletedSeq;
        }

        @java.lang.Override
        public final java.lang.Boolean invoke(java.lang.Object c) {
            Integer seq = ((entity.APDDropdownColumn) c) != null ? ((entity.APDDropdownColumn) c).getSequence() : null;
            Integer seq2 = deletedSeq[0];
            Boolean result = false;
            if (seq != null && seq2 != null) {
                result = seq.compareTo(seq2) > 0;
            }
            return result;
        }
    }

    /**
     * Callback that lowers a column's sequence by one. A column whose sequence is null throws at
     * the unboxing step.
     */
    public static class DecrementSequence extends Procedure1 {

        @java.lang.Override
        public final void invoke(java.lang.Object c) {
            APDDropdownColumn column = (APDDropdownColumn) c;
            Integer obj = column != null ? column.getSequence() : null;
            int seq = obj.intValue();
            column.setSequence(seq - 1);
        }
    }

    /**
     * Filter that matches values whose dropdown column is the one held in the array, by identity
     * or equals.
     */
    public static class ValueOfColumn extends Function1 {

        private final APDDropdownColumn[] column;

        public ValueOfColumn(APDDropdownColumn[] column) {
            this.column = column;
        }

        @java.lang.Override
        public final java.lang.Boolean invoke(java.lang.Object v) {
            entity.APDDropdownColumn dropdownColumn = ((APDDropdownValue) v) != null ? ((APDDropdownValue) v).getDropdownColumn() : null;
            APDDropdownColumn target = column[0];
            return dropdownColumn == target || dropdownColumn != null && target != null && dropdownColumn.equals(target);
        }
    }

    /**
     * Callback that removes a value from the dropdown entry that owns it. A value with no owning
     * entry throws.
     */
    public static class RemoveValueFromDropdown extends Procedure1 {

        @java.lang.Override
        public final void invoke(java.lang.Object v) {
            APDDropdownValue value = (APDDropdownValue) v;
            entity.APDDropdownEntry dropdown = value != null ? value.getDropdown() : null;
            dropdown.removeFromValues(value);
        }
    }

    /**
     * <p>For a dropdown entry of a choice term, creates a value for every column that has none yet.</p>
     */
    public static class EnsureDropdownValues extends Procedure1 {

        /**
         * The term's columns are re-read on every invoke, so each entry is checked against the
         * current column list.
         */
        private final APDTerm term;

        public EnsureDropdownValues(APDTerm term) {
            this.term = term;
        }

        private IType dropdownColumnType() {
            return TypeSystem.getByFullName("entity.APDDropdownColumn", "_default_");
        }

        /**
         * For one entry, this finds the columns that have no value in that entry and adds a value
         * for each. For example, with columns A, B and C and existing values for A and C, only B
         * gets a new value, so running it again adds nothing. A null column array throws.
         */
        @java.lang.Override
        public final void invoke(java.lang.Object entry) {
            // The holder shares this entry with the nested filter and adder callbacks.
            entity.APDDropdownEntry[] entryHolder = {((entity.APDDropdownEntry) entry)};
            APDDropdownColumn[] dropdownColumns = term != null ? term.getDropdownColumns() : null;
            LazyTypeResolver columnTypeResolver = new LazyTypeResolver(this::dropdownColumnType);
            ColumnLacksValue columnLacksValue = new ColumnLacksValue(entryHolder);
            if (dropdownColumns == null) {
                throw new NullPointerException();
            }
            APDDropdownColumn[] columnsLackingValue = (APDDropdownColumn[]) CoreArrayEnhancement.where(dropdownColumns,
                    columnTypeResolver, columnLacksValue);
            AddValueToColumn addValueToColumn = new AddValueToColumn(entryHolder);
            if (columnsLackingValue == null) {
                throw new NullPointerException();
            }
            CoreArrayEnhancement.each(columnsLackingValue, addValueToColumn);
        }

        /**
         * Adder that asks APDDropdownEntryEnhancement to create this entry's value for each column
         * it receives; a null entry throws first.
         */
        public class AddValueToColumn extends Procedure1 {

            private final APDDropdownEntry[] entryHolder;

            public AddValueToColumn(APDDropdownEntry[] entryHolder) {
                this.entryHolder = entryHolder;
            }

            @java.lang.Override
            public final void invoke(java.lang.Object ddColumn) {
                APDDropdownEntry dropdownEntry = entryHolder[0];
                APDDropdownColumn column = (APDDropdownColumn) ddColumn;
                if (dropdownEntry == null) {
                    throw new NullPointerException();
                }
                APDDropdownEntryEnhancement.addDropdownValue(dropdownEntry, column);
            }
        }

        /**
         * Filter that returns true when the held entry has no value bound to the given column. An
         * empty values array has no match, so every column qualifies. A null values array throws.
         */
        public class ColumnLacksValue extends Function1 {

            private final APDDropdownEntry[] entryHolder;

            public ColumnLacksValue(APDDropdownEntry[] entryHolder) {
                this.entryHolder = entryHolder;
            }

            private IType dropdownValueType() {
                return TypeSystem.getByFullName("entity.APDDropdownValue", "_default_");
            }

            @java.lang.Override
            public final java.lang.Boolean invoke(java.lang.Object column) {
                // The holder gives MatchingValue the column currently being tested.
                APDDropdownColumn[] columnHolder = {((entity.APDDropdownColumn) column)};
                APDDropdownEntry dropdownEntry = entryHolder[0];
                APDDropdownValue[] values = dropdownEntry != null ? dropdownEntry.getValues() : null;
                LazyTypeResolver valueTypeResolver = new LazyTypeResolver(this::dropdownValueType);
                MatchingValue matchingValue = new MatchingValue(columnHolder);
                if (values == null) {
                    throw new NullPointerException();
                }
                Boolean result = CoreArrayEnhancement.hasMatch(values, valueTypeResolver, matchingValue);
                return !(result == null ? false : result);
            }

            /**
             * Matches a value whose dropdown column is the held column, by identity or equals.
             */
            public class MatchingValue extends Function1 {

                private final APDDropdownColumn[] columnHolder;

                public MatchingValue(APDDropdownColumn[] columnHolder) {
                    this.columnHolder = columnHolder;
                }

                @java.lang.Override
                public final java.lang.Boolean invoke(java.lang.Object ddValue) {
                    APDDropdownValue value = (APDDropdownValue) ddValue;
                    APDDropdownColumn valueColumn = value != null ? value.getDropdownColumn() : null;
                    APDDropdownColumn target = columnHolder[0];
                    return valueColumn == target || valueColumn != null && target != null && valueColumn.equals(target);
                }
            }
        }
    }
}
