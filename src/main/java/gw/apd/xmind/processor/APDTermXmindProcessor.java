/*
 * Imports one term node from an XMind mind map into an APD clause. handleNode reuses the clause's
 * first term whose label equals the node title, or creates a new term on the clause, then hands
 * the node to the base attribute processor. Unless the resulting term's dropdown type is typelist,
 * it then populates the node's dropdown columns. handleChildAttributeNodes passes a dropdown child
 * node to a clause processor matching the clause's kind, and gives each dependent term it returns
 * an existence rule linked to the dropdown entry. The clause given to the constructor is the state
 * that both paths and the label filter work from.
 */
package gw.apd.xmind.processor;

import entity.APDAttributeRule;
import entity.APDClause;
import entity.APDCondition;
import entity.APDCoverage;
import entity.APDDropdownEntry;
import entity.APDExclusion;
import entity.APDTerm;

import gw.apd.model.APDAttributeEnhancement;
import gw.apd.model.APDClauseEnhancement;
import gw.apd.xmind.XMindImportHelper;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.function.Function1;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.transaction.Transaction;
import gw.xml.XmlElement;

import java.util.List;

import manifold.internal.runtime.Bootstrap;

import typekey.APDDataExistenceType;
import typekey.APDDropDownType;
import typekey.APDRuleType;

public class APDTermXmindProcessor extends AbstractAttributeXmindProcessor<APDTerm> implements IGosuClassObject
{
    /**
     * @param xmindClauseElement clause entity that the terms are looked up in and added to
     * @param helper the import helper
     */
    public APDTermXmindProcessor(APDClause xmindClauseElement, XMindImportHelper helper) {
        // The term type is resolved lazily through resolveTermType, which looks up entity.APDTerm
        // by its full name.
        super(new LazyTypeResolver(APDTermXmindProcessor::resolveTermType));
        _clauseEntity = xmindClauseElement;
        _helper = helper;
    }

    @Override
    public APDTerm handleNode(XmlElement dataNode, boolean defaultCodegenFields) {
        // The node sits in a one-element array so that TermLabelFilter can read it; the filter
        // reads index 0 each time it is invoked.
        final XmlElement[] xmindTermElement = { dataNode };

        // A null clause, or a clause whose terms array is null, ends in a NullPointerException
        // before any lookup is made.
        final APDTerm[] existingTerms = _clauseEntity == null ? null : _clauseEntity.getTerms();
        if (existingTerms == null) {
            throw new NullPointerException();
        }
        // firstWhere yields the first matching term or null, so if two terms share a label only
        // the first one is reused.
        _attributeEntity = (APDTerm) CoreArrayEnhancement.firstWhere(existingTerms, new TermLabelFilter(xmindTermElement));
        if (_attributeEntity != null) {
            // The matched term is added to the current transaction, and the returned instance
            // replaces the field.
            _attributeEntity = (APDTerm) Transaction.getCurrent().add(_attributeEntity);
        } else {
            if (_clauseEntity == null) {
                throw new NullPointerException();
            }

            _attributeEntity = APDClauseEnhancement.createAndAddTerm(_clauseEntity);
        }

        // The result may be null; the dropdown step below then sees a null type and null columns.
        APDTerm aTerm = super.handleNode(xmindTermElement[0], defaultCodegenFields);

        final APDDropDownType xmindTermDropdownType = aTerm == null ? null : aTerm.getDropDownType();
        final APDDropDownType xmindLargerDropdownKey = APDDropDownType.TC_TYPELIST;
        // A null-safe equality check: only a typelist term skips the column step, so a null term
        // still reaches populateTermDropdownColumns, with null columns.
        final boolean typeListAlreadyHandled = xmindTermDropdownType == xmindLargerDropdownKey || (xmindTermDropdownType != null && xmindLargerDropdownKey != null && xmindTermDropdownType.equals(xmindLargerDropdownKey));
        if (!typeListAlreadyHandled) {
            populateTermDropdownColumns(xmindTermElement[0], aTerm == null ? null : aTerm.getDropdownColumns());
        }

        return aTerm;
    }

    @Override
    protected boolean isTermProcessor() {
        return true;
    }

    @Override
    public void handleChildAttributeNodes(XmlElement dropdownChild, APDDropdownEntry dropdownEntity, boolean defaultCodegenFields) {
        final AbstractClauseXmindProcessor xmindProcessor;
        // Subtypes are tested in the order coverage, condition, exclusion; any other type throws,
        // and a null clause reports its type as void.
        if (_clauseEntity instanceof APDCoverage) {
            xmindProcessor = new APDCoverageXmindProcessor(_coverableEntity, ((APDCoverage) _clauseEntity).getClauseCategory(), _helper);
        } else if (_clauseEntity instanceof APDCondition) {
            xmindProcessor = new APDConditionXmindProcessor(_coverableEntity, ((APDCondition) _clauseEntity).getClauseCategory(), _helper);
        } else if (_clauseEntity instanceof APDExclusion) {
            xmindProcessor = new APDExclusionXmindProcessor(_coverableEntity, ((APDExclusion) _clauseEntity).getClauseCategory(), _helper);
        } else {
            final IType clauseType = _clauseEntity == null ? TypeSystem.get(void.class) : GosuRuntimeMethods.typeof(_clauseEntity);
            throw new IllegalStateException("Unknown clause entity type \"" + clauseType + "\"");
        }

        if (xmindProcessor != null) {
            // The delegate is handed this processor's clause, so it works against the same clause.
            xmindProcessor._clauseEntity = _clauseEntity;

            final List<APDTerm> dependentTerms = xmindProcessor.handleTermNodes(dropdownChild, defaultCodegenFields);
            if (null != dependentTerms) {
                for (APDTerm dependentTerm : dependentTerms) {
                    final APDAttributeRule[] existingDependentTermRules = dependentTerm == null ? null : dependentTerm.getRules();
                    if (existingDependentTermRules == null) {
                        // A null dependent term, or one whose rules array is null, raises a
                        // NullPointerException and stops the loop part way.
                        throw new NullPointerException();
                    }
                    // An existing existence rule is reused as it stands, so its default existence
                    // is left unchanged.
                    APDAttributeRule existenceTermRule = (APDAttributeRule) CoreArrayEnhancement.firstWhere(existingDependentTermRules, new ExistenceRuleFilter());
                    if (existenceTermRule == null) {
                        // dependent terms are unavailable unless the dropdown entry enables them
                        existenceTermRule = APDAttributeEnhancement.createAndAddRule(dependentTerm, APDRuleType.TC_EXISTENCE);
                        existenceTermRule.setDefaultExistence(APDDataExistenceType.TC_UNAVAILABLE);
                    }
                    // Each dependent term's existence rule is tied to the dropdown entry whose
                    // child node was processed.
                    createDependentAttributeRuleElement(existenceTermRule, dropdownEntity);
                }
            }
        }
    }

    static {
        Bootstrap.init();
    }

    private static IType resolveTermType() {
        // The lookup uses the module name "_default_".
        return TypeSystem.getByFullName("entity.APDTerm", "_default_");
    }

    /**
     * Package-visible so another processor can have its clause set directly, as
     * handleChildAttributeNodes does for its delegate.
     */
    APDClause _clauseEntity;

    /** Matches the rule of type existence. */
    public class ExistenceRuleFilter extends Function1 {
        static {
            Bootstrap.init();
        }

        @Override
        public final Object invoke(Object o) {
            final APDAttributeRule rule = (APDAttributeRule) o;
            final APDRuleType ruleType = rule == null ? null : rule.getRuleType();
            final APDRuleType existenceType = APDRuleType.TC_EXISTENCE;
            // Null-safe comparison; a null rule, or one whose type is null, does not match.
            return ruleType == existenceType || (ruleType != null && existenceType != null && ruleType.equals(existenceType));
        }
    }

    /** Matches the term whose label equals the title of the xmind node. */
    public class TermLabelFilter extends Function1 {
        private final XmlElement[] xmindTermElement;

        static {
            Bootstrap.init();
        }

        public TermLabelFilter(XmlElement[] xmindTermElement) {
            this.xmindTermElement = xmindTermElement;
        }

        @Override
        public final Object invoke(Object o) {
            final APDTerm term = (APDTerm) o;
            final String tLabel = term == null ? null : term.getLabel();
            // The title is read from the node again on every call, once for each term checked.
            final String termLabel = AbstractXmindProcessor.extractTitle(xmindTermElement[0]);
            return tLabel == termLabel || (tLabel != null && termLabel != null && tLabel.equals(termLabel));
        }
    }

    @Override
    public IType getIntrinsicType() { return GosuRuntimeMethods.getType(this); }
}
