/*
 * Holds the rule sets that one product edition defines for a line, built from an installed edition
 * record and layered on the edition before it. The constructor copies every rule map and the
 * clause hierarchy from the previous edition, adds this edition's parent and sub-clause links,
 * then turns each installed rule into rule sets by rule type. Existence rules yield availability,
 * existence, visibility and editability rule sets plus up to three required-for rule sets.
 * Default, minimum and maximum rules yield one value rule set each. The public methods only read
 * these maps by code identifier, so an edition sees earlier rules only through the edition passed
 * to its constructor.
 */
package gw.api.productedition;

import com.elnovio.commons.metadata.MetadataDependencies;
import com.elnovio.pc.api.productedition.Rule;
import com.elnovio.pc.api.productedition.RuleSet;
import com.elnovio.pc.api.productedition.RuleSetImpl;

import entity.InstalledEdition;
import entity.InstalledRule;
import entity.InstalledRuleElement;

import gw.api.productmodel.ClausePattern;
import gw.api.productmodel.ClausePatternLookup;
import gw.api.system.PCLoggerCategory;
import gw.entity.ITypeList;
import gw.entity.TypeKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import typekey.APDDataExistenceType;
import typekey.APDRuleType;
import typekey.AvailabilityType;
import typekey.ExistenceType;
import typekey.InstalledRuleValueType;

public class DatabaseProductEdition implements ProductEdition {
	private String _lineCode;
	private Date _effectiveDate;
	/**
	 * Each rule map is keyed by code identifier; a rule of this edition for an identifier replaces
	 * the inherited entry of the same kind.
	 */
	private Map<String, RuleSet<AvailabilityType>> _availabilityRules = new HashMap<>();
	private Map<String, RuleSet<ExistenceType>> _existenceRules = new HashMap<>();
	private Map<String, RuleSet<Boolean>> _visibilityRules = new HashMap<>();
	private Map<String, RuleSet<Boolean>> _editabilityRules = new HashMap<>();
	private Map<String, RuleSet<Boolean>> _requiredForQuoteRules = new HashMap<>();
	private Map<String, RuleSet<Boolean>> _requiredForBindRules = new HashMap<>();
	private Map<String, RuleSet<Boolean>> _requiredForIssueRules = new HashMap<>();
	/**
	 * Value rule sets use a wildcard type because the value type (boolean, date, decimal, integer,
	 * typekey or string) is chosen per rule; the getters cast to the caller's type.
	 */
	private Map<String, RuleSet<?>> _defaultRules = new HashMap<>();
	private Map<String, RuleSet<?>> _minimumRules = new HashMap<>();
	private Map<String, RuleSet<?>> _maximumRules = new HashMap<>();
	/**
	 * Maps each sub-clause code identifier to its parent's identifier; top-level clauses never
	 * appear as keys.
	 */
	private Map<String, String> _subClauseToParent = new HashMap<>();
	/**
	 * Identifiers named as condition targets by an existence rule element of this edition or an
	 * earlier one.
	 */
	private HashSet<String> _identifiersWithDependents = new HashSet<>();

	public DatabaseProductEdition( InstalledEdition edition, DatabaseProductEdition previousEdition )
	{
		_lineCode = edition.getLineCode();
		_effectiveDate = edition.getEffectiveDate();

		// Start from the previous edition's rules; rules of this edition replace them per identifier
		if (previousEdition != null) {
			// putAll copies the entries into this edition's own maps, so later puts here leave the
			// previous edition unchanged, but the RuleSet values are the same objects in both
			// editions.
			_availabilityRules.putAll(previousEdition._availabilityRules);
			_existenceRules.putAll(previousEdition._existenceRules);
			_visibilityRules.putAll(previousEdition._visibilityRules);
			_editabilityRules.putAll(previousEdition._editabilityRules);
			_requiredForQuoteRules.putAll(previousEdition._requiredForQuoteRules);
			_requiredForBindRules.putAll(previousEdition._requiredForBindRules);
			_requiredForIssueRules.putAll(previousEdition._requiredForIssueRules);
			_defaultRules.putAll(previousEdition._defaultRules);
			_minimumRules.putAll(previousEdition._minimumRules);
			_maximumRules.putAll(previousEdition._maximumRules);
			_subClauseToParent.putAll(previousEdition._subClauseToParent);
			_identifiersWithDependents.addAll(previousEdition._identifiersWithDependents);
		}

		// Hierarchy entries are only added or overwritten, never removed, so a sub-clause keeps
		// its inherited parent unless this edition names it with a new one.
		Arrays.stream(edition.getClauseHierarchy()).forEach( hierarchy -> {
			_subClauseToParent.put(hierarchy.getCodeIdentifier(), hierarchy.getParentCodeIdentifier());
		});

		// Rules are applied in the order getRules returns them; if two rules share an identifier
		// and a kind, the later one wins.
		for( InstalledRule rule : edition.getRules() ) {
			if (rule.getType() == APDRuleType.TC_EXISTENCE) {
				String ruleIdentifier = rule.getCodeIdentifier();
				_availabilityRules.put( ruleIdentifier , createAvailabilityRuleSet(rule));
				_existenceRules.put( ruleIdentifier , createExistenceRuleSet(rule) );
				_visibilityRules.put( ruleIdentifier , createVisibilityRuleSet(rule) );
				_editabilityRules.put( ruleIdentifier , createEditabilityRuleSet(rule) );
				// Runs after the four puts above; it clears and refills only the three
				// required-for maps for this identifier.
				populateValidationLevelRules(rule);
				// Dependents are only added, so an identifier stays marked once any edition names
				// it as a condition target.
				populateIdentifiersWithDependents( rule );
			} else if (rule.getType() == APDRuleType.TC_DEFAULT) {
				addDefaultRule(rule);
			} else if (rule.getType() == APDRuleType.TC_MIN) {
				addMinimumRule(rule);
			} else if (rule.getType() == APDRuleType.TC_MAX) {
				addMaximumRule(rule);
			} else {
				// Other rule types are logged and skipped instead of failing the load, unlike an
				// unsupported value type in the value rule branches, which throws.
				PCLoggerCategory.SERVER.info("Skipping import of " + rule.getType() + " rule" );
			}
		}
	}

	private void populateValidationLevelRules(InstalledRule rule)
	{
		final String ruleIdentifier = rule.getCodeIdentifier();

		// All three levels are cleared together, so this edition's existence rule replaces every
		// required-for rule the identifier inherited, also when it has no captured level itself.
		clearExistingValidationLevelRules(ruleIdentifier);

		// A level is loaded when the default or any element uses exactly that level; for example,
		// default CAPTUREDBIND with one element CAPTUREDQUOTE loads the quote and bind rule sets
		// and leaves issue absent.
		if (shouldLoadValidationLevelRule(APDDataExistenceType.TC_CAPTUREDQUOTE, rule)) {
			_requiredForQuoteRules.put(ruleIdentifier, createRequiredForQuoteRuleSet(rule));
		}

		if (shouldLoadValidationLevelRule(APDDataExistenceType.TC_CAPTUREDBIND, rule)) {
			_requiredForBindRules.put(ruleIdentifier, createRequiredForBindRuleSet(rule));
		}

		if (shouldLoadValidationLevelRule(APDDataExistenceType.TC_CAPTUREDISSUE, rule)) {
			_requiredForIssueRules.put(ruleIdentifier, createRequiredForIssueRuleSet(rule));
		}
	}

	/**
	 * True when the default existence or any element's existence is one of the three captured
	 * levels, the same answer as testing each level with shouldLoadValidationLevelRule.
	 */
	private boolean containsValidationLevelRule(InstalledRule rule)
	{
		return isRequiredForExistenceType(rule.getDefaultExistence())
			|| Arrays.stream(rule.getElements())
				.anyMatch(element -> isRequiredForExistenceType(element.getExistence()));
	}

	private boolean isRequiredForExistenceType(APDDataExistenceType existenceType)
	{
		return existenceType == APDDataExistenceType.TC_CAPTUREDQUOTE
				|| existenceType == APDDataExistenceType.TC_CAPTUREDBIND
				|| existenceType == APDDataExistenceType.TC_CAPTUREDISSUE;
	}

	private void clearExistingValidationLevelRules(String ruleIdentifier)
	{
		_requiredForQuoteRules.remove(ruleIdentifier);
		_requiredForBindRules.remove(ruleIdentifier);
		_requiredForIssueRules.remove(ruleIdentifier);
	}

	private boolean shouldLoadValidationLevelRule(APDDataExistenceType existenceType,
												  InstalledRule rule)
	{
		return rule.getDefaultExistence() == existenceType
				|| Arrays.stream(rule.getElements())
				.anyMatch(element -> element.getExistence() == existenceType);
	}

	/**
	 * Each installed element becomes one Rule carrying its sequence, its condition as a one-item
	 * list, its existence mapped to the rule set's value type, its valid flag and its issue. The
	 * rule's default existence, mapped the same way, is the fallback value. The create methods
	 * down to createRequiredForIssueRuleSet differ only in which APDDataExistenceTypeMapper method
	 * they call.
	 */
	static RuleSet<AvailabilityType> createAvailabilityRuleSet( InstalledRule rule )
	{
		List<Rule<AvailabilityType>> rules = new ArrayList<>();
		for (InstalledRuleElement element : rule.getElements()) {
			rules.add(new Rule(
							element.getSequence(),
							Collections.singletonList( element.getCondition() ),
							APDDataExistenceTypeMapper.toAvailabilityType(element.getExistence()),
							element.isValid(),
							element.getIssue()
					)
			);
		}
		return new RuleSetImpl<>(
				rule.getCodeIdentifier(),
				APDDataExistenceTypeMapper.toAvailabilityType( rule.getDefaultExistence() ),
				rules);
	}

	static RuleSet<ExistenceType> createExistenceRuleSet( InstalledRule rule )
	{
		List<Rule<ExistenceType>> rules = new ArrayList<>();
		for (InstalledRuleElement element : rule.getElements()) {
			rules.add(new Rule(
					element.getSequence(),
					Collections.singletonList( element.getCondition() ),
					APDDataExistenceTypeMapper.toExistenceType( element.getExistence() ),
					element.isValid(),
					element.getIssue()
			));
		}
		return new RuleSetImpl<>(
				rule.getCodeIdentifier(),
			APDDataExistenceTypeMapper.toExistenceType(rule.getDefaultExistence()),
			rules);
	}

	static RuleSet<Boolean> createVisibilityRuleSet( InstalledRule rule )
	{
		List<Rule<Boolean>> rules = new ArrayList<>();
		for (InstalledRuleElement element : rule.getElements()) {
			rules.add(new Rule(
					element.getSequence(),
					Collections.singletonList( element.getCondition() ),
					APDDataExistenceTypeMapper.toVisibility(element.getExistence()),
					element.isValid(),
					element.getIssue()
			));
		}
		return new RuleSetImpl<>(
				rule.getCodeIdentifier(),
				APDDataExistenceTypeMapper.toVisibility( rule.getDefaultExistence() ),
				rules);
	}

	static RuleSet<Boolean> createEditabilityRuleSet( InstalledRule rule )
	{
		List<Rule<Boolean>> rules = new ArrayList<>();
		for (InstalledRuleElement element : rule.getElements()) {
			rules.add(new Rule(
					element.getSequence(),
					Collections.singletonList( element.getCondition() ),
					APDDataExistenceTypeMapper.toEditability(element.getExistence()),
					element.isValid(),
					element.getIssue()
			));
		}
		return new RuleSetImpl<>(
				rule.getCodeIdentifier(),
				APDDataExistenceTypeMapper.toEditability( rule.getDefaultExistence() ),
				rules);
	}

	/**
	 * Only called for identifiers whose existence rule uses the quote level, so
	 * getRequiredForQuoteRules returns null for the others.
	 */
	static RuleSet<Boolean> createRequiredForQuoteRuleSet( InstalledRule rule )
	{
		List<Rule<Boolean>> rules = new ArrayList<>();
		for (InstalledRuleElement element : rule.getElements()) {
			rules.add(new Rule(
					element.getSequence(),
					Collections.singletonList( element.getCondition() ),
					APDDataExistenceTypeMapper.toRequiredForQuote(element.getExistence()),
					element.isValid(),
					element.getIssue()
			));
		}
		return new RuleSetImpl<>(
				rule.getCodeIdentifier(),
				APDDataExistenceTypeMapper.toRequiredForQuote( rule.getDefaultExistence() ),
				rules);
	}

	static RuleSet<Boolean> createRequiredForBindRuleSet( InstalledRule rule )
	{
		List<Rule<Boolean>> rules = new ArrayList<>();
		for (InstalledRuleElement element : rule.getElements()) {
			rules.add(new Rule(
					element.getSequence(),
					Collections.singletonList( element.getCondition() ),
					APDDataExistenceTypeMapper.toRequiredForBind(element.getExistence()),
					element.isValid(),
					element.getIssue()
			));
		}
		return new RuleSetImpl<>(
				rule.getCodeIdentifier(),
				APDDataExistenceTypeMapper.toRequiredForBind( rule.getDefaultExistence() ),
				rules);
	}

	static RuleSet<Boolean> createRequiredForIssueRuleSet( InstalledRule rule )
	{
		List<Rule<Boolean>> rules = new ArrayList<>();
		for (InstalledRuleElement element : rule.getElements()) {
			rules.add(new Rule(
					element.getSequence(),
					Collections.singletonList( element.getCondition() ),
					APDDataExistenceTypeMapper.toRequiredForIssue(element.getExistence()),
					element.isValid(),
					element.getIssue()
			));
		}
		return new RuleSetImpl<>(
				rule.getCodeIdentifier(),
				APDDataExistenceTypeMapper.toRequiredForIssue( rule.getDefaultExistence() ),
				rules);
	}

	/**
	 * Picks the getter pair for the rule's value type; any other value type throws, which aborts
	 * construction of the whole edition.
	 */
	private void addDefaultRule(InstalledRule rule) {
		if (rule.getValueType() == InstalledRuleValueType.TC_BOOLEAN) {
			_defaultRules.put(
				rule.getCodeIdentifier(),
				createDefaultRuleSet(rule, InstalledRule::isDefaultBooleanValue, InstalledRuleElement::isDefaultBooleanValue));
		} else if (rule.getValueType() == InstalledRuleValueType.TC_DATE) {
			_defaultRules.put(
				rule.getCodeIdentifier(),
					createDefaultRuleSet(rule, InstalledRule::getDefaultDateValue, InstalledRuleElement::getDefaultDateValue));
		} else if (rule.getValueType() == InstalledRuleValueType.TC_DECIMAL) {
			_defaultRules.put(
				rule.getCodeIdentifier(),
				createDefaultRuleSet(rule, InstalledRule::getDefaultDecimalValue, InstalledRuleElement::getDefaultDecimalValue));
		} else if (rule.getValueType() == InstalledRuleValueType.TC_INTEGER) {
			_defaultRules.put(
				rule.getCodeIdentifier(),
				createDefaultRuleSet(rule, InstalledRule::getDefaultIntegerValue, InstalledRuleElement::getDefaultIntegerValue));
		} else if (rule.getValueType() == InstalledRuleValueType.TC_TYPEKEY) {
			// Typekey defaults are stored as codes, so they are resolved to TypeKey objects
			// through the typelist named on the rule.
			_defaultRules.put(
					rule.getCodeIdentifier(),
				createDefaultRuleSet(rule, this::getDefaultRuleTypekey, this::getDefaultRuleElementTypekey));
		} else if (rule.getValueType() == InstalledRuleValueType.TC_STRING) {
			_defaultRules.put(
				rule.getCodeIdentifier(),
				createDefaultRuleSet(rule, InstalledRule::getDefaultStringValue, InstalledRuleElement::getDefaultStringValue));
		} else {
			throw new RuntimeException( "Unknown value type for default rule " + rule.getValueType() );
		}
	}

	/**
	 * Minimum rules keep their bound in the same default value fields that default rules use, so
	 * they reuse createDefaultRuleSet; boolean and typekey value types are not accepted here and
	 * throw.
	 */
	private void addMinimumRule(InstalledRule rule) {
		if (rule.getValueType() == InstalledRuleValueType.TC_DATE) {
			_minimumRules.put(
				rule.getCodeIdentifier(),
				createDefaultRuleSet(rule, InstalledRule::getDefaultDateValue, InstalledRuleElement::getDefaultDateValue));
		} else if (rule.getValueType() == InstalledRuleValueType.TC_DECIMAL) {
			_minimumRules.put(
				rule.getCodeIdentifier(),
				createDefaultRuleSet(rule, InstalledRule::getDefaultDecimalValue, InstalledRuleElement::getDefaultDecimalValue));
		} else if (rule.getValueType() == InstalledRuleValueType.TC_INTEGER) {
			_minimumRules.put(
				rule.getCodeIdentifier(),
				createDefaultRuleSet(rule, InstalledRule::getDefaultIntegerValue, InstalledRuleElement::getDefaultIntegerValue));
		} else if (rule.getValueType() == InstalledRuleValueType.TC_STRING) {
			_minimumRules.put(
				rule.getCodeIdentifier(),
				createDefaultRuleSet(rule, InstalledRule::getDefaultStringValue, InstalledRuleElement::getDefaultStringValue));
		} else {
			throw new RuntimeException( "Unknown value type for minimum rule " + rule.getValueType() );
		}
	}

	/**
	 * Same layout as addMinimumRule, storing into the maximum map; boolean and typekey value types
	 * throw.
	 */
	private void addMaximumRule(InstalledRule rule) {
		if (rule.getValueType() == InstalledRuleValueType.TC_DATE) {
			_maximumRules.put(
				rule.getCodeIdentifier(),
				createDefaultRuleSet(rule, InstalledRule::getDefaultDateValue, InstalledRuleElement::getDefaultDateValue));
		} else if (rule.getValueType() == InstalledRuleValueType.TC_DECIMAL) {
			_maximumRules.put(
				rule.getCodeIdentifier(),
				createDefaultRuleSet(rule, InstalledRule::getDefaultDecimalValue, InstalledRuleElement::getDefaultDecimalValue));
		} else if (rule.getValueType() == InstalledRuleValueType.TC_INTEGER) {
			_maximumRules.put(
				rule.getCodeIdentifier(),
				createDefaultRuleSet(rule, InstalledRule::getDefaultIntegerValue, InstalledRuleElement::getDefaultIntegerValue));
		} else if (rule.getValueType() == InstalledRuleValueType.TC_STRING) {
			_maximumRules.put(
				rule.getCodeIdentifier(),
				createDefaultRuleSet(rule, InstalledRule::getDefaultStringValue, InstalledRuleElement::getDefaultStringValue));
		} else {
			throw new RuntimeException( "Unknown value type for maximum rule " + rule.getValueType() );
		}
	}

	/**
	 * Looks up the typelist by the rule's default typelist name, then the key by the rule's
	 * default typekey code.
	 */
	private TypeKey getDefaultRuleTypekey( InstalledRule rule )
	{
		String typelistName = rule.getDefaultTypelist();
		ITypeList typeList = MetadataDependencies.getTypelistTypeFactory().getTypeListIntrinsicType(typelistName);

		return typeList.getTypeKey(rule.getDefaultTypekeyValue());
	}

	/**
	 * The element supplies only its typekey code; the typelist name comes from the rule that owns
	 * the element.
	 */
	private TypeKey getDefaultRuleElementTypekey( InstalledRuleElement element )
	{
		InstalledRule rule = element.getInstalledRule();
		String typelistName = rule.getDefaultTypelist();
		ITypeList typeList = MetadataDependencies.getTypelistTypeFactory().getTypeListIntrinsicType(typelistName);

		return typeList.getTypeKey(element.getDefaultTypekeyValue());
	}

	/**
	 * Each element becomes a Rule whose value comes from the element getter, and the rule getter
	 * supplies the rule set's fallback value.
	 */
	private static <T> RuleSet<T> createDefaultRuleSet(InstalledRule rule,
													   RuleDefaultGetter<T> ruleDefaultGetter,
													   RuleElementDefaultGetter<T> ruleElementDefaultGetter)
	{
		List<Rule<T>> rules = new ArrayList<>();
		for (InstalledRuleElement element : rule.getElements()) {
			rules.add(new Rule<>(
				element.getSequence(),
				Collections.singletonList(element.getCondition()),
				ruleElementDefaultGetter.getDefaultValue(element),
				element.isValid(),
				element.getIssue()
			));
		}
		return new RuleSetImpl<>(
			rule.getCodeIdentifier(),
			ruleDefaultGetter.getDefaultValue(rule),
			ruleSupportsCalculatedValue(rule) ? rule.getDefaultValueScript() : null,
			rules);
	}

	/**
	 * Lets createDefaultRuleSet read one value field per value type from a rule, filled in with
	 * method references.
	 */
	private interface RuleDefaultGetter<T>
	{
		T getDefaultValue(InstalledRule rule);
	}

	/**
	 * Element-side counterpart of RuleDefaultGetter.
	 */
	private interface RuleElementDefaultGetter<T>
	{
		T getDefaultValue(InstalledRuleElement element);
	}

	/**
	 * Adds every comma-separated target of every element; pieces are not trimmed, so "a, b" yields
	 * "a" and " b". Elements with no targets add nothing.
	 */
	private void populateIdentifiersWithDependents( InstalledRule rule ) {
		for (InstalledRuleElement element : rule.getElements()) {
			String conditionTargetsString = element.getConditionTargets();
			if (conditionTargetsString != null) {
				_identifiersWithDependents.addAll( Arrays.asList(conditionTargetsString.split(",")) );
			}
		}
	}

	public String getLineCode() {
		return _lineCode;
	}

	public Date getEffectiveDate() {
		return _effectiveDate;
	}

	/**
	 * Each rule set getter below returns null when neither this edition nor an earlier one defines
	 * a rule set of that kind for the identifier.
	 */
	@Override
	public RuleSet<Boolean> getEditabilityRules( String codeIdentifier ) {
		return _editabilityRules.get( codeIdentifier );
	}

	@Override
	public RuleSet<Boolean> getVisibilityRules( String codeIdentifier ) {
		return _visibilityRules.get( codeIdentifier );
	}

	@Override
	public RuleSet<AvailabilityType> getAvailabilityRules( String codeIdentifier ) {
		return _availabilityRules.get( codeIdentifier );
	}

	@Override
	public RuleSet<ExistenceType> getExistenceRules(String codeIdentifier) {
		return _existenceRules.get( codeIdentifier );
	}

	/**
	 * The cast is unchecked: the caller chooses T, and a mismatch with the stored value type shows
	 * up only where a value is used, as a ClassCastException.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <T> RuleSet<T> getDefaultValueRules(String codeIdentifier) {
		return (RuleSet<T>) _defaultRules.get( codeIdentifier );
	}

	/**
	 * True when an existence rule element lists the identifier as a condition target, or when the
	 * identifier is the parent of some sub-clause.
	 */
	@Override
	public boolean hasDependents( String identifier ) {
		return _identifiersWithDependents.contains(identifier) || hasSubClauses(identifier);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> RuleSet<T> getMinValueRules(String codeIdentifier) {
		return (RuleSet<T>) _minimumRules.get( codeIdentifier );
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> RuleSet<T> getMaxValueRules(String codeIdentifier) {
		return (RuleSet<T>) _maximumRules.get( codeIdentifier );
	}

	@Override
	public RuleSet<Boolean> getRequiredForQuoteRules(String codeIdentifier) {
		return _requiredForQuoteRules.get(codeIdentifier);
	}

	@Override
	public RuleSet<Boolean> getRequiredForBindRules(String codeIdentifier) {
		return _requiredForBindRules.get(codeIdentifier);
	}

	@Override
	public RuleSet<Boolean> getRequiredForIssueRules(String codeIdentifier) {
		return _requiredForIssueRules.get(codeIdentifier);
	}

	/**
	 * Also true for identifiers this edition does not know, since only known sub-clauses are keys.
	 */
	@Override
	public boolean isTopLevelClause( String codeIdentifier ) {
		return ! _subClauseToParent.containsKey( codeIdentifier );
	}

	/**
	 * Null for top-level clauses; otherwise the parent's identifier is resolved through
	 * ClausePatternLookup.
	 */
	@Override
	public ClausePattern getParentClause( String codeIdentifier ) {
		String parentClauseCodeIdentifier = _subClauseToParent.get( codeIdentifier );
		if( parentClauseCodeIdentifier == null ) {
			return null;
		}
		return ClausePatternLookup.getByCodeIdentifier( parentClauseCodeIdentifier );
	}

	/**
	 * containsValue scans every hierarchy entry, so the cost grows with the number of sub-clauses.
	 */
	@Override
	public boolean hasSubClauses( String codeIdentifier ) {
		return _subClauseToParent.containsValue( codeIdentifier );
	}

	/**
	 * Also a full scan of the hierarchy; the result order follows HashMap iteration, which is
	 * unspecified, and an empty array comes back when the clause has no children.
	 */
	@Override
	public ClausePattern[] getSubClauses( String parentCodeIdentifier ) {
		return _subClauseToParent.entrySet().stream()
			.filter( entry -> entry.getValue().equals( parentCodeIdentifier ) )
			.map( entry -> ClausePatternLookup.getByCodeIdentifier( entry.getKey() ) )
			.toArray( ClausePattern[]::new );
	}

	/**
	 * Decided by rule type alone, so default, minimum and maximum rules are each checked under
	 * their own type.
	 */
	private static boolean ruleSupportsCalculatedValue( InstalledRule rule )
	{
		return APDCalculatedValuesConfig.ruleTypeSupportsCalculatedValue(rule.getType());
	}
}
