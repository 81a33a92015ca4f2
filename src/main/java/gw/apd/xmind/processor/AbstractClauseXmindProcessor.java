/*
 * Turns an XMind topic node into an APD clause entity and checks that node's child topics.
 * handleNode fills the _clauseEntity supplied by a subclass with titles and the short name. It
 * then hands term child topics, and the first scheduled-item child topic, to their own processors,
 * which get the same entity and helper. validateNode reports more than one scheduled-item child
 * and validates each of them. It also reports any child topic that carries a marker of another
 * clause type, a set fixed for each instance in the constructor.
 */
package gw.apd.xmind.processor;

import entity.APDClause;
import entity.APDTerm;

import gw.apd.xmind.LoggerEnhancement;
import gw.apd.xmind.XMindImportHelper;
import gw.api.locale.DisplayKey;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.function.Procedure1;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.features.PropertyReference;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.xml.XmlElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import manifold.internal.runtime.Bootstrap;

import typekey.LanguageType;

public abstract class AbstractClauseXmindProcessor<T extends APDClause> extends AbstractXmindProcessor<APDClause>
        implements IGosuClassObject {
    protected APDClause _clauseEntity;
    protected APDClause _parentClauseEntity;
    /**
     * All coverage, condition and exclusion markers except this processor's include-group markers;
     * built once in the constructor and used by validateNode to find misplaced subclauses.
     */
    String[] _invalidXmindClauseMarkers;
    static ArrayList<String[]> ALL_XMIND_CLAUSE_TYPE_MARKERS;
    /**
     * The CodeIdentifier and Description properties, which handleNode passes for defaulting when
     * called for sync.
     */
    static PropertyReference<APDClause, String>[] CODEGEN_PROPERTIES;
    /**
     * Supplies the type argument for getIntrinsicType; it can differ from the APDClause resolver
     * passed to the superclass.
     */
    final LazyTypeResolver typeResolver;

    static {
        Bootstrap.init();
        ArrayList<String[]> markers = new ArrayList<>();
        markers.add(AbstractXmindProcessor.MARKERS_FOR_COVERAGE);
        markers.add(AbstractXmindProcessor.MARKERS_FOR_CONDITION);
        markers.add(AbstractXmindProcessor.MARKERS_FOR_EXCLUSION);
        ALL_XMIND_CLAUSE_TYPE_MARKERS = markers;
        PropertyReference[] propertyReferenceArr = new PropertyReference[2];
        propertyReferenceArr[0] = new PropertyReference(TypeSystem.getByFullName("entity.APDClause", "_default_"), "CodeIdentifier");
        propertyReferenceArr[1] = new PropertyReference(TypeSystem.getByFullName("entity.APDClause", "_default_"), "Description");
        CODEGEN_PROPERTIES = propertyReferenceArr;
    }

    /**
     * Appends every marker of one marker group to the shared list in slot 0; the one-element array
     * lets this callback add to the constructor's local list.
     */
    public class InvalidMarkerCollector extends Procedure1 {
        private final ArrayList[] invalidMarkerList;
        final LazyTypeResolver typeResolver;

        public InvalidMarkerCollector(ArrayList[] invalidMarkerList, LazyTypeResolver typeResolver) {
            this.invalidMarkerList = invalidMarkerList;
            this.typeResolver = typeResolver;
        }

        @Override
        public final void invoke(Object value) {
            String[] markers = (String[]) value;
            this.invalidMarkerList[0].addAll(Arrays.asList(markers));
        }
    }

    private static IType clauseType() {
        return TypeSystem.getByFullName("entity.APDClause", "_default_");
    }

    private static IType xmlElementType() {
        return TypeSystem.getByFullName("gw.xml.XmlElement", "_default_");
    }

    protected AbstractClauseXmindProcessor(LazyTypeResolver typeResolver, String[] includeGroupMarkers) {
        super(new LazyTypeResolver(AbstractClauseXmindProcessor::clauseType));
        this.typeResolver = typeResolver;
        // Markers of every other clause type are invalid below a clause of this type
        ArrayList[] invalidXmindClauseMarkerList = {new ArrayList<String>()};
        CoreIterableEnhancement.each(ALL_XMIND_CLAUSE_TYPE_MARKERS,
                new InvalidMarkerCollector(invalidXmindClauseMarkerList, typeResolver));
        // Removing this type's own markers leaves only the other groups: if includeGroupMarkers is
        // the coverage group, the condition and exclusion markers remain. removeAll drops every
        // copy of a matching marker, so a marker shared by two groups is removed too.
        invalidXmindClauseMarkerList[0].removeAll(CoreArrayEnhancement.toList(includeGroupMarkers));
        this._invalidXmindClauseMarkers = (String[]) invalidXmindClauseMarkerList[0].toArray(new String[0]);
    }

    protected AbstractClauseXmindProcessor(String[] includeGroupMarkers) {
        this(new LazyTypeResolver(AbstractClauseXmindProcessor::clauseType), includeGroupMarkers);
    }

    /**
     * _clauseEntity must already be assigned before this runs, because this class never sets it
     * and every step writes to it.
     */
    @Override
    public APDClause handleNode(XmlElement topicNode, boolean forSync) {
        XMindImportHelper helper = this._helper;
        LanguageType localLanguage = helper == null ? null : helper.getLocalLanguage();
        // The localized name goes to the property "Name_" plus the helper's language code, set
        // reflectively because that name is built at run time; this step is skipped when there is
        // no helper or no local language.
        if (localLanguage != null) {
            GosuRuntimeMethods.setPropertyDynamically(this._clauseEntity,
                    new StringBuilder().append("Name_").append(helper.getLocalLanguageCode()).toString(),
                    extractLocalLanguageTitle(topicNode));
        }
        this._clauseEntity.setName(AbstractXmindProcessor.extractTitle(topicNode));
        String shortName = extractShortName(topicNode);
        // CodeIdentifier is only overwritten when the topic has a short name, which is cleaned and
        // trimmed using that property's info.
        if (shortName != null) {
            PropertyReference<APDClause, String> propertyReference = new PropertyReference<>(TypeSystem.getByFullName("entity.APDClause", "_default_"), "CodeIdentifier");
            this._clauseEntity.setCodeIdentifier(cleanAndTrimShortName(shortName, propertyReference.getPropertyInfo()));
        }
        // For sync, CodeIdentifier and Description are passed to setDefaultsForCodegenFields with
        // Name as the source reference, after Name has been set above.
        if (forSync) {
            PropertyReference<APDClause, String> nameReference = new PropertyReference<>(TypeSystem.getByFullName("entity.APDClause", "_default_"), "Name");
            setDefaultsForCodegenFields(CODEGEN_PROPERTIES, nameReference, this._clauseEntity);
        }
        handleTermNodes(topicNode, forSync);
        List<XmlElement> scheduledItemNodes = AbstractXmindProcessor.findTopicsByCode(topicNode, AbstractXmindProcessor.MARKERS_FOR_COVERABLE);
        // Only the first scheduled-item topic is imported; any extra ones are reported by
        // validateNode instead.
        if (scheduledItemNodes != null && CoreIterableEnhancement.isHasElements(scheduledItemNodes, new LazyTypeResolver(AbstractClauseXmindProcessor::xmlElementType))) {
            XmlElement scheduledItemNode = (XmlElement) CoreIterableEnhancement.first(scheduledItemNodes, new LazyTypeResolver(AbstractClauseXmindProcessor::xmlElementType));
            LoggerEnhancement.infoXmind(AbstractXmindProcessor._logger, "scheduledItemNode: " + AbstractXmindProcessor.extractTitle(scheduledItemNode));
            new APDScheduledItemXmindProcessor(this._clauseEntity, this._helper).handleNode(scheduledItemNode, forSync);
        }
        return this._clauseEntity;
    }

    /**
     * Problems are appended to validationResults as display messages rather than thrown; a valid
     * node adds nothing.
     */
    @Override
    public void validateNode(XmlElement clauseNode, List<String> validationResults) {
        List[] validationResultsRef = {validationResults};
        List<XmlElement> scheduledItemNodes = AbstractXmindProcessor.findTopicsByCode(clauseNode, AbstractXmindProcessor.MARKERS_FOR_COVERABLE);
        if (scheduledItemNodes != null && CoreIterableEnhancement.isHasElements(scheduledItemNodes, new LazyTypeResolver(AbstractClauseXmindProcessor::xmlElementType))) {
            // One message covers the whole clause when two or more scheduled-item topics exist, so
            // three topics still give one message; each topic is still validated below.
            if (CoreIterableEnhancement.getCount(scheduledItemNodes, new LazyTypeResolver(AbstractClauseXmindProcessor::xmlElementType)) > 1) {
                validationResults.add(DisplayKey.get("Web.APDValidation.XMindImport.MultipleScheduledItemDefNodes",
                        getAvailableTitle(clauseNode), getXmindClauseTypeName(),
                        DisplayKey.get("Web.XMind.Node.ScheduleRiskObject")));
            }
            CoreIterableEnhancement.each(scheduledItemNodes, new ScheduledItemValidator(validationResultsRef));
        }
        // Each child topic found by a marker of another clause type yields one
        // InvalidSubClauseType message naming that topic and this clause.
        List<XmlElement> subclauseNodes = AbstractXmindProcessor.findTopicsByCode(clauseNode, this._invalidXmindClauseMarkers);
        CoreIterableEnhancement.each(subclauseNodes, new InvalidSubclauseReporter(validationResultsRef, new XmlElement[]{clauseNode}));
    }

    /**
     * Clause type name shown in the multiple scheduled-item message.
     */
    protected abstract String getXmindClauseTypeName();

    /**
     * Each term topic is handled by a fresh APDTermXmindProcessor bound to the current clause
     * entity, and the terms are returned in the order findTopicsByCode yields them.
     */
    protected List<APDTerm> handleTermNodes(XmlElement clauseNode, boolean defaultCodegenFields) {
        ArrayList[] terms = {new ArrayList<APDTerm>()};
        List<XmlElement> termNodes = AbstractXmindProcessor.findTopicsByCode(clauseNode, AbstractXmindProcessor.TERMS_ELEMENTS);
        CoreIterableEnhancement.each(termNodes, new TermNodeHandler(terms, new boolean[]{defaultCodegenFields}));
        return terms[0];
    }

    /**
     * Parameterizes this object's runtime type with the type from typeResolver; with the
     * one-argument constructor that argument is APDClause.
     */
    @Override
    public IType getIntrinsicType() {
        IType type = GosuRuntimeMethods.getType(this);
        IType[] types = new IType[1];
        types[0] = (IType) this.typeResolver.get();
        return type.getParameterizedType(types);
    }

    /**
     * Validates one scheduled-item topic with a new APDScheduledItemXmindProcessor, which adds its
     * messages straight into the outer list held in slot 0.
     */
    public class ScheduledItemValidator extends Procedure1 {
        private final List[] validationResults;

        public ScheduledItemValidator(List[] validationResults) {
            this.validationResults = validationResults;
        }

        @Override
        public final void invoke(Object value) {
            XmlElement scheduledItemNode = (XmlElement) value;
            LoggerEnhancement.infoXmind(AbstractXmindProcessor._logger, "Validate scheduledItemNode: " + AbstractXmindProcessor.extractTitle(scheduledItemNode));
            new APDScheduledItemXmindProcessor(AbstractClauseXmindProcessor.this._clauseEntity, AbstractClauseXmindProcessor.this._helper)
                    .validateNode(scheduledItemNode, this.validationResults[0]);
        }
    }

    public class InvalidSubclauseReporter extends Procedure1 {
        private final List[] validationResults;
        private final XmlElement[] clauseNode;

        public InvalidSubclauseReporter(List[] validationResults, XmlElement[] clauseNode) {
            this.validationResults = validationResults;
            this.clauseNode = clauseNode;
        }

        @Override
        public final void invoke(Object value) {
            XmlElement subclause = (XmlElement) value;
            this.validationResults[0].add(DisplayKey.get("Web.APDValidation.XMindImport.InvalidSubClauseType",
                    AbstractXmindProcessor.extractTitle(subclause),
                    AbstractClauseXmindProcessor.this.getAvailableTitle(this.clauseNode[0])));
        }
    }

    /**
     * Converts one term topic into an APDTerm and appends it to the list in slot 0; the flag is
     * passed through, so terms get the same sync defaulting as the clause.
     */
    public class TermNodeHandler extends Procedure1 {
        private final ArrayList[] terms;
        private final boolean[] defaultCodegenFields;

        public TermNodeHandler(ArrayList[] terms, boolean[] defaultCodegenFields) {
            this.terms = terms;
            this.defaultCodegenFields = defaultCodegenFields;
        }

        @Override
        public final void invoke(Object value) {
            XmlElement termNode = (XmlElement) value;
            LoggerEnhancement.infoXmind(AbstractXmindProcessor._logger, "termNode: " + AbstractXmindProcessor.extractTitle(termNode));
            APDTerm term = new APDTermXmindProcessor(AbstractClauseXmindProcessor.this._clauseEntity, AbstractClauseXmindProcessor.this._helper)
                    .handleNode(termNode, this.defaultCodegenFields[0]);
            this.terms[0].add(term);
        }
    }
}
