/*
 * Answers questions about a rule entity and edits it in place. Most methods dispatch on whether
 * the rule is an attribute rule, a clause rule or a dropdown-entry rule and, for attribute-based
 * rules, on whether the attribute is a field, an exposure field or a term. Candidate lookups walk
 * from the rule to its clause, coverable or exposure, ask those enhancements for rule candidates,
 * and then drop the rule's own subject with small Function1 filters that each hold the excluded
 * bean in a one-element array. Rule elements carry a sequence number: createAndAddElement sets it
 * to the count plus one, removeElement closes the gap it leaves, and getRiskRuleElement uses it as
 * evaluation order. A default is either a set of fixed columns or a calculated function operand;
 * adjustDefaultValues switches between them, and removeIfUnnecessary compares a rule with the
 * prior rule for the same subject, edition and type to decide whether to delete it.
 */
package gw.apd.model;

import entity.APDAttribute;
import entity.APDAttributeRule;
import entity.APDClause;
import entity.APDClauseRule;
import entity.APDCoverable;
import entity.APDDataField;
import entity.APDDropdownEntry;
import entity.APDDropdownEntryRule;
import entity.APDEdition;
import entity.APDExposure;
import entity.APDExposureField;
import entity.APDField;
import entity.APDFunctionOperand;
import entity.APDProductLine;
import entity.APDProductLineEdition;
import entity.APDReference;
import entity.APDRiskClause;
import entity.APDRule;
import entity.APDRuleCondition;
import entity.APDRuleElement;
import entity.APDTerm;
import entity.KeyableBean;

import gw.api.productedition.APDCalculatedValuesConfig;
import gw.entity.IEntityType;
import gw.entity.ITypeFilter;
import gw.internal.gosu.ir.transform.expression.MemberAccessTransformer;
import gw.internal.gosu.ir.transform.statement.ForEachStatementTransformer;
import gw.internal.gosu.ir.transform.statement.SwitchStatementTransformer;
import gw.internal.gosu.parser.BeanAccess;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.function.Function1;
import gw.lang.function.Procedure1;
import gw.lang.reflect.ClassLazyTypeResolver;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import manifold.internal.runtime.Bootstrap;

import typekey.APDDataExistenceType;
import typekey.APDFieldType;
import typekey.APDRuleType;
import typekey.APDRuleValueType;

public class APDRuleEnhancement {
  private static APDRule enhancedType;
  static {
    // Runs the runtime bootstrap once when this class is loaded, so it is in place before any
    // static method below executes; each nested function class does the same in its own static
    // block.
    Bootstrap.init();
  }

  /**
   * Returns a label for the rule's subject: the qualified label of an attribute rule's attribute,
   * the name of a clause rule's clause, or the display name of a dropdown-entry rule's entry. The
   * tests compare the exact runtime type, so a null rule or a rule of any other runtime type gets
   * the empty string, while a matching rule whose subject is unset gets null.
   */
  public static String getOwnerDisplayName( final APDRule ___this ) {
    // A null rule is mapped to the void type so that none of the comparisons below match and the
    // method falls through to the empty string.
    IType thisType = (___this == null) ? TypeSystem.get(void.class) : GosuRuntimeMethods.typeof(___this);
    if (BeanAccess.areValuesEqual(thisType, TypeSystem.getByFullName("entity.APDAttributeRule", "_default_"))) {
      entity.APDAttributeRule attributeRule = (entity.APDAttributeRule) ___this;
      entity.APDAttribute attribute = (attributeRule == null) ? null : attributeRule.getAttribute();
      return (attribute == null) ? null : APDAttributeEnhancement.getQualifiedLabel( attribute );
    }
    if (BeanAccess.areValuesEqual(thisType, TypeSystem.getByFullName("entity.APDClauseRule", "_default_"))) {
      entity.APDClauseRule clauseRule = (entity.APDClauseRule) ___this;
      entity.APDClause clause = (clauseRule == null) ? null : clauseRule.getClause();
      return (clause == null) ? null : clause.getName();
    }
    if (BeanAccess.areValuesEqual(thisType, TypeSystem.getByFullName("entity.APDDropdownEntryRule", "_default_"))) {
      entity.APDDropdownEntryRule dropdownEntryRule = (entity.APDDropdownEntryRule) ___this;
      entity.APDDropdownEntry dropdownEntry = (dropdownEntryRule == null) ? null : dropdownEntryRule.getDropdownEntry();
      return (dropdownEntry == null) ? null : dropdownEntry.getDisplayName();
    }
    return "";
  }

  /**
   * Builds the beans a data rule may refer to. Dropdown-entry rules get only attribute candidates.
   * Attribute and clause rules get attribute candidates followed by clause candidates in one
   * KeyableBean array. Any other exact rule type, including a null rule, raises
   * IllegalStateException naming its intrinsic type.
   */
  public static KeyableBean[] getCandidateDataRuleBeans( final APDRule ___this ) {
    IType thisType = (___this == null) ? TypeSystem.get(void.class) : GosuRuntimeMethods.typeof(___this);
    if (BeanAccess.areValuesEqual(thisType, TypeSystem.getByFullName("entity.APDDropdownEntryRule", "_default_"))) {
      return getCandidateDataRuleAttributes( ___this );
    }
    if (BeanAccess.areValuesEqual(thisType, TypeSystem.getByFullName("entity.APDAttributeRule", "_default_"))
        || BeanAccess.areValuesEqual(thisType, TypeSystem.getByFullName("entity.APDClauseRule", "_default_"))) {
      java.util.List allCandidates = new ArrayList();
      allCandidates.addAll(CoreArrayEnhancement.toList( getCandidateDataRuleAttributes( ___this ) ));
      allCandidates.addAll(CoreArrayEnhancement.toList( getCandidateDataRuleClauses( ___this ) ));
      // The list is raw, so the element type of the resulting array is supplied lazily through
      // keyableBeanResolver rather than taken from the list.
      return (KeyableBean[]) CoreIterableEnhancement.toTypedArray(allCandidates, new LazyTypeResolver(APDRuleEnhancement::keyableBeanResolver));
    }
    IEntityType intrinsicType = (___this == null) ? null : ___this.getIntrinsicType();
    throw new java.lang.IllegalStateException("APDRule of type " + intrinsicType + "} is not supported");
  }

  /**
   * Resolves the element type used by toTypedArray in getCandidateDataRuleBeans; the lookup by
   * full name runs only when the resolver is asked for the type.
   */
  private static IType keyableBeanResolver() {
    return TypeSystem.getByFullName("entity.KeyableBean", "_default_");
  }

  /**
   * Lists the clauses a rule may reference, leaving out the clause the rule is about. An
   * existence-type clause rule takes the candidates of its clause's coverable minus that clause.
   * An attribute rule whose attribute is a term takes the candidates of the term's coverable minus
   * the clause that owns the term. Unlike most methods here it tests with instanceof, so subtypes
   * of the rule entities also qualify.
   */
  public static entity.APDClause[] getCandidateDataRuleClauses( final APDRule ___this ) {
    if (___this instanceof entity.APDClauseRule) {
      entity.APDClauseRule clauseRule = (entity.APDClauseRule) ___this;
      if (Objects.equals(clauseRule.getRuleType(), APDRuleType.TC_EXISTENCE)) {
        // Held in a one-element array so it can be handed to OtherClauseFilter, which reads index
        // 0 on every test.
        entity.APDClause[] otherClause = new entity.APDClause[]{clauseRule.getClause()};
        entity.APDCoverable coverable = (otherClause[0] == null) ? null : otherClause[0].getCoverable();
        entity.APDClause[] candidates = (coverable == null) ? null : APDCoverableEnhancement.getClauseRuleCandidates(coverable);
        return (entity.APDClause[]) CoreArrayEnhancement.where(candidates, new LazyTypeResolver(APDRuleEnhancement::clauseTypeOfClauses), new OtherClauseFilter(otherClause));
      }
    }
    if (___this instanceof entity.APDAttributeRule) {
      entity.APDAttributeRule attributeRule = (entity.APDAttributeRule) ___this;
      if (attributeRule.getAttribute() instanceof entity.APDTerm) {
        entity.APDTerm[] att = new entity.APDTerm[]{(entity.APDTerm) attributeRule.getAttribute()};
        // The coverable is reached through the term with APDAttributeEnhancement.getCoverable
        // rather than through a clause reference on the rule.
        entity.APDCoverable termCoverable = (att[0] == null) ? null : APDAttributeEnhancement.getCoverable(att[0]);
        entity.APDClause[] candidates = (termCoverable == null) ? null : APDCoverableEnhancement.getClauseRuleCandidates(termCoverable);
        return (entity.APDClause[]) CoreArrayEnhancement.where(candidates, new LazyTypeResolver(APDRuleEnhancement::clauseTypeOfTerms), new NotTermClauseFilter(att));
      }
    }
    // Reached by clause rules of any type other than existence, by attribute rules on non-term
    // attributes, and by every other rule.
    return new entity.APDClause[]{};
  }

  /**
   * Element type for the filtered clause array; clauseTypeOfTerms below resolves the same type for
   * the term branch.
   */
  private static IType clauseTypeOfClauses() {
    return TypeSystem.getByFullName("entity.APDClause", "_default_");
  }

  private static IType clauseTypeOfTerms() {
    return TypeSystem.getByFullName("entity.APDClause", "_default_");
  }

  // Keeps every clause except the rule's own clause
  public static class OtherClauseFilter extends Function1 {
    private final entity.APDClause[] clauses;

    static {
      Bootstrap.init();
    }

    public OtherClauseFilter(entity.APDClause[] clauses) {
      super();
      this.clauses = clauses;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object o) {
      entity.APDClause otherClause = (entity.APDClause) o;
      entity.APDClause clause = clauses[0];
      // True when the candidate is neither the same object as nor equal to the excluded clause.
      // With an unset excluded clause, every non-null candidate passes. A null candidate passes
      // unless the excluded clause is also null, in which case the identity test fails and the
      // candidate is dropped.
      return otherClause != clause && (otherClause == null || clause == null || !otherClause.equals(clause));
    }
  }

  // Keeps every clause except the clause the term belongs to
  public static class NotTermClauseFilter extends Function1 {
    private final entity.APDTerm[] terms;

    static {
      Bootstrap.init();
    }

    public NotTermClauseFilter(entity.APDTerm[] terms) {
      super();
      this.terms = terms;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object o) {
      entity.APDClause otherClause = (entity.APDClause) o;
      entity.APDClause termClause = (terms[0] == null) ? null : terms[0].getClause();
      // The term's clause is looked up on every call rather than once in the constructor. The null
      // handling matches OtherClauseFilter, so a term with no clause keeps every non-null
      // candidate.
      return otherClause != termClause && (otherClause == null || termClause == null || !otherClause.equals(termClause));
    }
  }

  /**
   * Lists the attributes a rule may reference, split first on whether the rule type is DEFAULT.
   * For other rule types, a clause rule returns its coverable's candidates as they are. Attribute
   * and dropdown-entry rules look at the exact type of their attribute (field, exposure field or
   * term), take candidates from the coverable, exposure or clause it belongs to, and remove that
   * attribute. DEFAULT rules are served only for attribute rules, from a wider scope and with no
   * self-exclusion. Where a missing coverable is returned directly, as for clause rules and
   * DEFAULT field rules, the result is null rather than empty.
   */
  public static entity.APDAttribute[] getCandidateDataRuleAttributes( final APDRule ___this ) {
    // A null rule has a null type, which differs from DEFAULT, so it takes the first branch and
    // ends with an empty array because its runtime type is void.
    APDRuleType ruleType = (___this == null) ? null : ___this.getRuleType();
    if (!Objects.equals(ruleType, APDRuleType.TC_DEFAULT)) {
      IType thisType = (___this == null) ? TypeSystem.get(void.class) : GosuRuntimeMethods.typeof(___this);
      if (BeanAccess.areValuesEqual(thisType, TypeSystem.getByFullName("entity.APDClauseRule", "_default_"))) {
        entity.APDClause clause = ((entity.APDClauseRule) ___this).getClause();
        entity.APDCoverable coverable = (clause == null) ? null : clause.getCoverable();
        return (coverable == null) ? null : APDCoverableEnhancement.getRuleCandidates(coverable);
      }
      if (BeanAccess.areValuesEqual(thisType, TypeSystem.getByFullName("entity.APDAttributeRule", "_default_"))) {
        // One-element array so the same attribute can be given to whichever filter the attribute's
        // type selects below.
        entity.APDAttribute[] dataField = new entity.APDAttribute[]{((entity.APDAttributeRule) ___this).getAttribute()};
        // Exact type comparison: an attribute of any runtime type other than the three below
        // reaches the empty array at the end of this branch.
        IType fieldType = (dataField[0] == null) ? TypeSystem.get(void.class) : GosuRuntimeMethods.typeof(dataField[0]);
        if (BeanAccess.areValuesEqual(fieldType, TypeSystem.getByFullName("entity.APDField", "_default_"))) {
          entity.APDCoverable coverable = ((entity.APDField) dataField[0]).getCoverable();
          entity.APDAttribute[] candidates = (coverable == null) ? null : APDCoverableEnhancement.getRuleCandidates(coverable);
          return (entity.APDAttribute[]) CoreArrayEnhancement.where(candidates, new LazyTypeResolver(APDRuleEnhancement::attributeTypeForFieldCoverable), new NotSameFieldFilter(dataField));
        }
        if (BeanAccess.areValuesEqual(fieldType, TypeSystem.getByFullName("entity.APDExposureField", "_default_"))) {
          entity.APDExposure exposure = ((entity.APDExposureField) dataField[0]).getExposure();
          entity.APDAttribute[] candidates = (exposure == null) ? null : APDExposureEnhancement.getRuleCandidates(exposure);
          return (entity.APDAttribute[]) CoreArrayEnhancement.where(candidates, new LazyTypeResolver(APDRuleEnhancement::attributeTypeForExposureCoverable), new NotSameExposureFieldFilter(dataField));
        }
        if (BeanAccess.areValuesEqual(fieldType, TypeSystem.getByFullName("entity.APDTerm", "_default_"))) {
          entity.APDClause termClause = ((entity.APDTerm) dataField[0]).getClause();
          entity.APDAttribute[] candidates = (termClause == null) ? null : APDClauseEnhancement.getRuleCandidates(termClause);
          entity.APDTerm[] candidatesCoverTerms = (termClause == null) ? null : APDClauseEnhancement.getCovTermRuleCandidates(termClause);
          // For terms, the clause's general candidates and its getCovTermRuleCandidates results
          // are joined into one array, general candidates first, before the term itself is
          // removed.
          entity.APDAttribute[] allCandidates = (entity.APDAttribute[]) CoreArrayEnhancement.concat(candidates, new LazyTypeResolver(APDRuleEnhancement::attributeTypeForTermClause), candidatesCoverTerms);
          return (entity.APDAttribute[]) CoreArrayEnhancement.where(allCandidates, new LazyTypeResolver(APDRuleEnhancement::attributeTypeForTermCoverable), new NotSameTermFilter(dataField));
        }
        // An attribute rule whose attribute matched none of the three types gets an empty array.
        return new entity.APDAttribute[]{};
      } else if (!BeanAccess.areValuesEqual(thisType, TypeSystem.getByFullName("entity.APDDropdownEntryRule", "_default_"))) {
        return new entity.APDAttribute[]{};
      }
      // Dropdown-entry rules are resolved through the attribute that owns the entry. The
      // candidates are therefore those of that attribute's coverable, exposure or clause, minus
      // the attribute itself.
      entity.APDDropdownEntry dropdownEntry = ((entity.APDDropdownEntryRule) ___this).getDropdownEntry();
      entity.APDAttribute[] dataField = new entity.APDAttribute[]{(dropdownEntry == null) ? null : dropdownEntry.getAttribute()};
      IType fieldType = (dataField[0] == null) ? TypeSystem.get(void.class) : GosuRuntimeMethods.typeof(dataField[0]);
      if (BeanAccess.areValuesEqual(fieldType, TypeSystem.getByFullName("entity.APDField", "_default_"))) {
        entity.APDCoverable coverable = ((entity.APDField) dataField[0]).getCoverable();
        entity.APDAttribute[] candidates = (coverable == null) ? null : APDCoverableEnhancement.getRuleCandidates(coverable);
        return (entity.APDAttribute[]) CoreArrayEnhancement.where(candidates, new LazyTypeResolver(APDRuleEnhancement::attributeTypeForDropdownField), new NotSameDropdownFieldFilter(dataField));
      }
      if (BeanAccess.areValuesEqual(fieldType, TypeSystem.getByFullName("entity.APDExposureField", "_default_"))) {
        entity.APDExposure exposure = ((entity.APDExposureField) dataField[0]).getExposure();
        entity.APDAttribute[] candidates = (exposure == null) ? null : APDExposureEnhancement.getRuleCandidates(exposure);
        return (entity.APDAttribute[]) CoreArrayEnhancement.where(candidates, new LazyTypeResolver(APDRuleEnhancement::attributeTypeForDropdownExposure), new NotSameDropdownExposureFilter(dataField));
      }
      if (BeanAccess.areValuesEqual(fieldType, TypeSystem.getByFullName("entity.APDTerm", "_default_"))) {
        entity.APDClause termClause = ((entity.APDTerm) dataField[0]).getClause();
        // Unlike the attribute-rule term branch above, no getCovTermRuleCandidates results are
        // added; only the clause's general candidates are filtered. If the attribute matches none
        // of the three types, control reaches the final empty array.
        entity.APDAttribute[] candidates = (termClause == null) ? null : APDClauseEnhancement.getRuleCandidates(termClause);
        return (entity.APDAttribute[]) CoreArrayEnhancement.where(candidates, new LazyTypeResolver(APDRuleEnhancement::attributeTypeForDropdownTerm), new NotSameDropdownTermFilter(dataField));
      }
    } else if (___this instanceof entity.APDAttributeRule) {
      entity.APDAttribute attribute = ((entity.APDAttributeRule) ___this).getAttribute();
      IType fieldType = (attribute == null) ? TypeSystem.get(void.class) : GosuRuntimeMethods.typeof(attribute);
      if (BeanAccess.areValuesEqual(fieldType, TypeSystem.getByFullName("entity.APDField", "_default_"))) {
        entity.APDCoverable coverable = ((entity.APDField) attribute).getCoverable();
        // A field whose coverable has a parent is offered the parent's candidates; a coverable
        // with no parent offers its core fields instead.
        entity.APDCoverable parent = (coverable == null) ? null : coverable.getParent();
        if (parent != null) {
          return APDCoverableEnhancement.getRuleCandidates(parent);
        }
        return (coverable == null) ? null : coverable.getCoreFields();
      }
      if (BeanAccess.areValuesEqual(fieldType, TypeSystem.getByFullName("entity.APDExposureField", "_default_"))) {
        entity.APDExposure exposure = ((entity.APDExposureField) attribute).getExposure();
        // Candidates come from the coverable that owns the exposure, whereas the non-default
        // branch asks the exposure itself.
        entity.APDCoverable coverable = (exposure == null) ? null : exposure.getCoverable();
        return (coverable == null) ? null : APDCoverableEnhancement.getRuleCandidates(coverable);
      }
      if (BeanAccess.areValuesEqual(fieldType, TypeSystem.getByFullName("entity.APDTerm", "_default_"))) {
        entity.APDClause termClause = ((entity.APDTerm) attribute).getClause();
        entity.APDCoverable coverable = (termClause == null) ? null : termClause.getCoverable();
        entity.APDAttribute[] candidates = (coverable == null) ? null : APDCoverableEnhancement.getRuleCandidates(coverable);
        // Both lists come from the term clause's coverable here, whereas the non-default term
        // branch asks the clause itself.
        entity.APDTerm[] candidatesCoverTerms = (coverable == null) ? null : APDCoverableEnhancement.getCovTermRuleCandidates(coverable);
        return (entity.APDAttribute[]) CoreArrayEnhancement.concat(candidates, new LazyTypeResolver(APDRuleEnhancement::attributeTypeForTermRule), candidatesCoverTerms);
      }
    }
    // Reached by DEFAULT rules that are not attribute rules, by attributes of other types, and by
    // dropdown-entry rules whose attribute matched no type.
    return new entity.APDAttribute[]{};
  }

  /**
   * Element type for the typed arrays produced by where and concat; each attributeTypeFor resolver
   * in this class resolves the same entity type by full name.
   */
  private static IType attributeTypeForFieldCoverable() {
    return TypeSystem.getByFullName("entity.APDAttribute", "_default_");
  }

  // Keeps every attribute except the rule's own field
  public static class NotSameFieldFilter extends Function1 {
    private final entity.APDAttribute[] attributes;

    static {
      Bootstrap.init();
    }

    public NotSameFieldFilter(entity.APDAttribute[] attributes) {
      super();
      this.attributes = attributes;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object o) {
      entity.APDAttribute otherAttribute = (entity.APDAttribute) o;
      entity.APDField field = (entity.APDField) attributes[0];
      // A candidate survives unless it is, or equals, the rule's field. The cast relies on
      // attributes[0] being an APDField, which the caller checked by exact type before building
      // the filter.
      return otherAttribute != field && (otherAttribute == null || field == null || !otherAttribute.equals(field));
    }
  }

  private static IType attributeTypeForExposureCoverable() {
    return TypeSystem.getByFullName("entity.APDAttribute", "_default_");
  }

  public static class NotSameExposureFieldFilter extends Function1 {
    private final entity.APDAttribute[] attributes;

    static {
      Bootstrap.init();
    }

    public NotSameExposureFieldFilter(entity.APDAttribute[] attributes) {
      super();
      this.attributes = attributes;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object o) {
      entity.APDAttribute otherAttribute = (entity.APDAttribute) o;
      entity.APDExposureField field = (entity.APDExposureField) attributes[0];
      // Keeps candidates that are not the rule's exposure field, testing identity first and then
      // equals. When both are null they count as the same, and the candidate is dropped.
      return otherAttribute != field && (otherAttribute == null || field == null || !otherAttribute.equals(field));
    }
  }

  private static IType attributeTypeForTermClause() {
    return TypeSystem.getByFullName("entity.APDAttribute", "_default_");
  }

  private static IType attributeTypeForTermCoverable() {
    return TypeSystem.getByFullName("entity.APDAttribute", "_default_");
  }

  public static class NotSameTermFilter extends Function1 {
    private final entity.APDAttribute[] attributes;

    static {
      Bootstrap.init();
    }

    public NotSameTermFilter(entity.APDAttribute[] attributes) {
      super();
      this.attributes = attributes;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object o) {
      entity.APDAttribute otherAttribute = (entity.APDAttribute) o;
      entity.APDTerm term = (entity.APDTerm) attributes[0];
      // Removes the rule's own term from the joined candidate array, with the same
      // identity-then-equals test.
      return otherAttribute != term && (otherAttribute == null || term == null || !otherAttribute.equals(term));
    }
  }

  private static IType attributeTypeForDropdownField() {
    return TypeSystem.getByFullName("entity.APDAttribute", "_default_");
  }

  public static class NotSameDropdownFieldFilter extends Function1 {
    private final entity.APDAttribute[] attributes;

    static {
      Bootstrap.init();
    }

    public NotSameDropdownFieldFilter(entity.APDAttribute[] attributes) {
      super();
      this.attributes = attributes;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object o) {
      entity.APDAttribute otherAttribute = (entity.APDAttribute) o;
      entity.APDField field = (entity.APDField) attributes[0];
      // Dropdown variant of NotSameFieldFilter: the excluded field is the attribute that owns the
      // dropdown entry.
      return otherAttribute != field && (otherAttribute == null || field == null || !otherAttribute.equals(field));
    }
  }

  private static IType attributeTypeForDropdownExposure() {
    return TypeSystem.getByFullName("entity.APDAttribute", "_default_");
  }

  public static class NotSameDropdownExposureFilter extends Function1 {
    private final entity.APDAttribute[] attributes;

    static {
      Bootstrap.init();
    }

    public NotSameDropdownExposureFilter(entity.APDAttribute[] attributes) {
      super();
      this.attributes = attributes;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object o) {
      entity.APDAttribute otherAttribute = (entity.APDAttribute) o;
      entity.APDExposureField field = (entity.APDExposureField) attributes[0];
      // Drops the exposure field that owns the dropdown entry from the exposure's candidates.
      return otherAttribute != field && (otherAttribute == null || field == null || !otherAttribute.equals(field));
    }
  }

  private static IType attributeTypeForDropdownTerm() {
    return TypeSystem.getByFullName("entity.APDAttribute", "_default_");
  }

  public static class NotSameDropdownTermFilter extends Function1 {
    private final entity.APDAttribute[] attributes;

    static {
      Bootstrap.init();
    }

    public NotSameDropdownTermFilter(entity.APDAttribute[] attributes) {
      super();
      this.attributes = attributes;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object o) {
      entity.APDAttribute otherAttribute = (entity.APDAttribute) o;
      entity.APDTerm term = (entity.APDTerm) attributes[0];
      // Drops the term that owns the dropdown entry from its clause's candidates.
      return otherAttribute != term && (otherAttribute == null || term == null || !otherAttribute.equals(term));
    }
  }

  /**
   * Element type for the concatenation in the DEFAULT attribute-rule term branch.
   */
  private static IType attributeTypeForTermRule() {
    return TypeSystem.getByFullName("entity.APDAttribute", "_default_");
  }

  /**
   * Returns the existence typekeys allowed for the rule, from a type filter chosen by exact rule
   * type: the data filter for attribute rules, the clause filter for clause rules and the
   * dropdown-entry filter for dropdown-entry rules. A null rule or a rule of any other type gets a
   * new empty list.
   */
  public static java.util.List<typekey.APDDataExistenceType> getExistenceOptions( final APDRule ___this ) {
    IType thisType = (___this == null) ? TypeSystem.get(void.class) : GosuRuntimeMethods.typeof(___this);
    if (BeanAccess.areValuesEqual(thisType, TypeSystem.getByFullName("entity.APDAttributeRule", "_default_"))) {
      ITypeFilter filter = APDDataExistenceType.TF_DATAEXISTENCE;
      // The filter hands its keys back without the element type, so a raw List cast returns them
      // as the declared list type.
      return (List) filter.getTypeKeys();
    }
    if (BeanAccess.areValuesEqual(thisType, TypeSystem.getByFullName("entity.APDClauseRule", "_default_"))) {
      ITypeFilter filter = APDDataExistenceType.TF_CLAUSEEXISTENCE;
      return (List) filter.getTypeKeys();
    }
    if (BeanAccess.areValuesEqual(thisType, TypeSystem.getByFullName("entity.APDDropdownEntryRule", "_default_"))) {
      ITypeFilter filter = APDDataExistenceType.TF_DROPDOWNENTRYEXISTENCE;
      return (List) filter.getTypeKeys();
    }
    return new java.util.ArrayList<typekey.APDDataExistenceType>();
  }

  /**
   * Creates a rule element and gives it a public ID from the product line reached through the
   * rule's subject. It then numbers the element after the existing ones and attaches it to the
   * rule. The product line comes from the clause's coverable for clause rules. For attribute
   * rules, and for dropdown-entry rules through the entry's attribute, it comes from the field's
   * coverable, the exposure's coverable or the term's clause's coverable. When no branch matches,
   * for example an attribute of another type, no public ID is set here.
   */
  public static entity.APDRuleElement createAndAddElement( final APDRule ___extension ) {
    entity.APDRuleElement element = new entity.APDRuleElement();
    IType thisType = (___extension == null) ? TypeSystem.get(void.class) : GosuRuntimeMethods.typeof(___extension);
    if (BeanAccess.areValuesEqual(thisType, TypeSystem.getByFullName("entity.APDClauseRule", "_default_"))) {
      entity.APDClause clause = ((entity.APDClauseRule) ___extension).getClause();
      entity.APDCoverable coverable = (clause == null) ? null : clause.getCoverable();
      APDProductLine line = (coverable == null) ? null : APDCoverableEnhancement.getProductLine( coverable );
      element.setPublicID(APDProductLineEnhancement.allocatePublicID( line ));
    } else if (BeanAccess.areValuesEqual(thisType, TypeSystem.getByFullName("entity.APDAttributeRule", "_default_"))) {
      entity.APDAttribute dataField = ((entity.APDAttributeRule) ___extension).getAttribute();
      IType fieldType = (dataField == null) ? TypeSystem.get(void.class) : GosuRuntimeMethods.typeof(dataField);
      if (BeanAccess.areValuesEqual(fieldType, TypeSystem.getByFullName("entity.APDField", "_default_"))) {
        entity.APDCoverable coverable = ((entity.APDField) dataField).getCoverable();
        APDProductLine line = (coverable == null) ? null : APDCoverableEnhancement.getProductLine( coverable );
        element.setPublicID(APDProductLineEnhancement.allocatePublicID( line ));
      } else if (BeanAccess.areValuesEqual(fieldType, TypeSystem.getByFullName("entity.APDExposureField", "_default_"))) {
        entity.APDExposure exposure = ((entity.APDExposureField) dataField).getExposure();
        entity.APDCoverable coverable = (exposure == null) ? null : exposure.getCoverable();
        APDProductLine line = (coverable == null) ? null : APDCoverableEnhancement.getProductLine( coverable );
        element.setPublicID(APDProductLineEnhancement.allocatePublicID( line ));
      } else if (BeanAccess.areValuesEqual(fieldType, TypeSystem.getByFullName("entity.APDTerm", "_default_"))) {
        entity.APDClause clause = ((entity.APDTerm) dataField).getClause();
        entity.APDCoverable coverable = (clause == null) ? null : clause.getCoverable();
        APDProductLine line = (coverable == null) ? null : APDCoverableEnhancement.getProductLine( coverable );
        element.setPublicID(APDProductLineEnhancement.allocatePublicID( line ));
      }
    } else if (BeanAccess.areValuesEqual(thisType, TypeSystem.getByFullName("entity.APDDropdownEntryRule", "_default_"))) {
      entity.APDDropdownEntry dropdownEntry = ((entity.APDDropdownEntryRule) ___extension).getDropdownEntry();
      entity.APDAttribute dataField = (dropdownEntry == null) ? null : dropdownEntry.getAttribute();
      IType fieldType = (dataField == null) ? TypeSystem.get(void.class) : GosuRuntimeMethods.typeof(dataField);
      if (BeanAccess.areValuesEqual(fieldType, TypeSystem.getByFullName("entity.APDField", "_default_"))) {
        entity.APDCoverable coverable = ((entity.APDField) dataField).getCoverable();
        APDProductLine line = (coverable == null) ? null : APDCoverableEnhancement.getProductLine( coverable );
        element.setPublicID(APDProductLineEnhancement.allocatePublicID( line ));
      } else if (BeanAccess.areValuesEqual(fieldType, TypeSystem.getByFullName("entity.APDExposureField", "_default_"))) {
        entity.APDExposure exposure = ((entity.APDExposureField) dataField).getExposure();
        entity.APDCoverable coverable = (exposure == null) ? null : exposure.getCoverable();
        APDProductLine line = (coverable == null) ? null : APDCoverableEnhancement.getProductLine( coverable );
        element.setPublicID(APDProductLineEnhancement.allocatePublicID( line ));
      } else if (BeanAccess.areValuesEqual(fieldType, TypeSystem.getByFullName("entity.APDTerm", "_default_"))) {
        entity.APDClause clause = ((entity.APDTerm) dataField).getClause();
        entity.APDCoverable coverable = (clause == null) ? null : clause.getCoverable();
        APDProductLine line = (coverable == null) ? null : APDCoverableEnhancement.getProductLine( coverable );
        element.setPublicID(APDProductLineEnhancement.allocatePublicID( line ));
      }
    }
    entity.APDRuleElement[] ruleElements = (___extension == null) ? null : ___extension.getRuleElements();
    int elementCount = (ruleElements == null) ? 0 : CoreArrayEnhancement.getCount(ruleElements);
    // The sequence is the count plus one: with three existing elements the new one gets 4, and
    // with none (or a null array) it gets 1.
    element.setSequence(elementCount + 1);
    // Adding to the rule requires a non-null rule.
    ___extension.addToRuleElements(element);
    return element;
  }

  /**
   * Element type for the filtered array in removeElement.
   */
  private static IType ruleElementTypeForRemoval() {
    return TypeSystem.getByFullName("entity.APDRuleElement", "_default_");
  }

  /**
   * Removes an element and closes the gap in sequence numbers: every element with a higher
   * sequence moves down by one before the element itself is removed. For example, with sequences
   * 1, 2, 3 and 4 and element 2 removed, elements 3 and 4 become 2 and 3. The elements to renumber
   * are read from the element's own rule, e.getRule(), while the removal is made on this rule.
   */
  public static void removeElement( final APDRule ___this, final entity.APDRuleElement e ) {
    // The boxed sequence is kept in a one-element array for LaterElementFilter. A null element or
    // an unset sequence makes the filter reject everything, so nothing is renumbered.
    final java.lang.Integer[] delSeq = new java.lang.Integer[]{(e == null) ? null : e.getSequence()};
    entity.APDRule rule = (e == null) ? null : e.getRule();
    entity.APDRuleElement[] ruleElements = (rule == null) ? null : rule.getRuleElements();
    final entity.APDRuleElement[] laterElements = (entity.APDRuleElement[]) CoreArrayEnhancement.where(ruleElements, new LazyTypeResolver(APDRuleEnhancement::ruleElementTypeForRemoval), new LaterElementFilter(delSeq));
    // Sorted ascending by sequence so that the decrements run from the lowest affected element
    // upward.
    entity.APDRuleElement[] sortedElements = (entity.APDRuleElement[]) CoreArrayEnhancement.sortBy(laterElements, new SequenceKey(), null);
    CoreArrayEnhancement.each(sortedElements, new SequenceDecrementer());
    ___this.removeFromRuleElements(e);
  }

  // Keeps the elements that come after the removed one
  public static class LaterElementFilter extends Function1 {
    private final java.lang.Integer[] delSeq;

    static {
      Bootstrap.init();
    }

    public LaterElementFilter(java.lang.Integer[] delSeq) {
      super();
      this.delSeq = delSeq;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object o) {
      entity.APDRuleElement f = (entity.APDRuleElement) o;
      final java.lang.Integer sequence = (f == null) ? null : f.getSequence();
      // Strictly greater: the removed element itself (equal sequence) and elements with no
      // sequence are not renumbered.
      return (((sequence != null) && (delSeq[0] != null)) && (sequence.compareTo(delSeq[0]) > 0));
    }
  }

  public static class SequenceKey extends Function1 {
    static {
      Bootstrap.init();
    }

    public SequenceKey() {
      super();
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object o) {
      entity.APDRuleElement f = (entity.APDRuleElement) o;
      // Sort key for the renumbering step; a null element gives a null key.
      return (f == null) ? null : f.getSequence();
    }
  }

  public static class SequenceDecrementer extends Procedure1 {
    static {
      Bootstrap.init();
    }

    public SequenceDecrementer() {
      super();
    }

    @Override
    public final void invoke(java.lang.Object o) {
      entity.APDRuleElement f = (entity.APDRuleElement) o;
      // This procedure only receives elements that passed LaterElementFilter, which requires a
      // non-null sequence, so the unboxing here never meets null.
      f.setSequence( f.getSequence().intValue() - 1 );
    }
  }

  /**
   * Clears all seven fixed default-value columns. adjustDefaultValues calls it when the value type
   * becomes calculated.
   */
  static void resetAllFixedDefaultValues( final APDRule ___this ) {
    ___this.setDefaultBitValue(null);
    ___this.setDefaultCodeValue(null);
    ___this.setDefaultDateValue(null);
    ___this.setDefaultDecimalValue(null);
    ___this.setDefaultIntegerValue(null);
    ___this.setDefaultStringValue(null);
    ___this.setDefaultTagValue(null);
  }

  /**
   * Removes the calculated-value operand entity and then clears the rule's reference to it. It
   * expects an operand to be present; adjustDefaultValues checks for one before calling.
   */
  static void resetDefaultCalculatedValue( final APDRule ___this ) {
    APDFunctionOperand calculatedValue = (___this == null) ? null : ___this.getDefaultCalculatedValue();
    // The operand is removed while it can still be reached; after setDefaultCalculatedValue(null)
    // the rule no longer points to it.
    calculatedValue.remove();
    ___this.setDefaultCalculatedValue(null);
  }

  /**
   * Source element type for the map over funcAttrs in adjustDefaultValues.
   */
  private static IType attributeTypeForDefaults() {
    return TypeSystem.getByFullName("entity.APDAttribute", "_default_");
  }

  /**
   * Target element type for that map, so the result is an APDReference array.
   */
  private static IType referenceType() {
    return TypeSystem.getByFullName("entity.APDReference", "_default_");
  }

  /**
   * Switches the rule's default between calculated and fixed. CALCULATED clears every fixed
   * default, reuses or auto-creates the calculated operand, and sets its arguments to one new
   * reference per entry of funcAttrs, in the same order. FIXED removes the calculated operand if
   * there is one but leaves the fixed columns unchanged. Any other value type, including null,
   * changes nothing.
   */
  public static void adjustDefaultValues( final APDRule ___this, final typekey.APDRuleValueType valueType, final entity.APDAttribute[] funcAttrs ) {
    if (Objects.equals(valueType, APDRuleValueType.TC_CALCULATED)) {
      resetAllFixedDefaultValues( ___this );
      APDFunctionOperand calculatedValue;
      if (___this == null) {
        calculatedValue = null;
      } else {
        calculatedValue = ___this.getDefaultCalculatedValue();
        if (calculatedValue == null) {
          // The DefaultCalculatedValue member of entity.APDRule is auto-created, so an operand
          // exists before its arguments are set.
          calculatedValue = (APDFunctionOperand) MemberAccessTransformer.autoCreateEntityInstance(___this, "entity.APDRule", "DefaultCalculatedValue");
        }
      }
      // The argument array is replaced as a whole: funcAttrs [A, B] gives two new references
      // wrapping A and then B, whatever references were there before.
      calculatedValue.setFunctionArguments( (entity.APDReference[]) CoreArrayEnhancement.map(funcAttrs, new LazyTypeResolver(APDRuleEnhancement::attributeTypeForDefaults), new LazyTypeResolver(APDRuleEnhancement::referenceType), new ReferenceWrapper()) );
    } else {
      if (Objects.equals(valueType, APDRuleValueType.TC_FIXED)) {
        if (((___this == null) ? null : ___this.getDefaultCalculatedValue()) != null) {
          resetDefaultCalculatedValue( ___this );
        }
      }
    }
  }

  // Wraps each attribute in a new reference
  public static class ReferenceWrapper extends Function1 {
    static {
      Bootstrap.init();
    }

    public ReferenceWrapper() {
      super();
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object o) {
      // Each call builds a new APDReference entity, so every mapped attribute gets its own
      // reference.
      entity.APDAttribute attr = (entity.APDAttribute) o;
      final entity.APDReference reference = new entity.APDReference();
      reference.setAttribute(attr);
      return reference;
    }
  }

  /**
   * Decides whether the rule can be deleted by comparing it with the prior rule found for the same
   * subject, edition and rule type. The lookup is chosen by exact rule type, and any other type
   * raises RuntimeException. Existence rules are compared on default existence and elements.
   * Attribute rules of other non-TAG types are compared on value and elements. Clause and
   * dropdown-entry rules that are not existence rules, and TAG attribute rules, are never removed
   * here.
   */
  public static void removeIfUnnecessary( final APDRule ___this ) {
    entity.APDRule rulePriorOrNull = null;
    IType thisType = (___this == null) ? TypeSystem.get(void.class) : GosuRuntimeMethods.typeof(___this);
    if (BeanAccess.areValuesEqual(thisType, TypeSystem.getByFullName("entity.APDDropdownEntryRule", "_default_"))) {
      entity.APDDropdownEntryRule dropdownEntryRule = (entity.APDDropdownEntryRule) ___this;
      // The dropdown lookup also passes the entry, so the prior rule found is the one for the same
      // attribute and entry; the edition is cast to APDProductLineEdition for every lookup.
      rulePriorOrNull = APDAttributeEnhancement.getPriorDropdownRule( dropdownEntryRule.getAttribute(), dropdownEntryRule.getDropdownEntry(), (APDProductLineEdition) dropdownEntryRule.getEdition(), dropdownEntryRule.getRuleType() );
    } else {
      if (BeanAccess.areValuesEqual(thisType, TypeSystem.getByFullName("entity.APDAttributeRule", "_default_"))) {
        entity.APDAttributeRule attributeRule = (entity.APDAttributeRule) ___this;
        rulePriorOrNull = APDAttributeEnhancement.getPriorRule( attributeRule.getAttribute(), (APDProductLineEdition) attributeRule.getEdition(), attributeRule.getRuleType() );
      } else {
        if (BeanAccess.areValuesEqual(thisType, TypeSystem.getByFullName("entity.APDClauseRule", "_default_"))) {
          entity.APDClauseRule clauseRule = (entity.APDClauseRule) ___this;
          rulePriorOrNull = APDClauseEnhancement.getPriorRule( clauseRule.getClause(), (APDProductLineEdition) clauseRule.getEdition(), clauseRule.getRuleType() );
        } else {
          throw new java.lang.RuntimeException("Unknown type of rule " + thisType);
        }
      }
    }
    if (Objects.equals(___this.getRuleType(), APDRuleType.TC_EXISTENCE)) {
      // A prior rule that is this same rule counts as no prior rule, so the fallback check below
      // applies instead.
      if ((rulePriorOrNull != null) && !Objects.equals(rulePriorOrNull, ___this)) {
        // With the same default existence and equivalent elements, this rule repeats the prior one
        // and is deleted. If either differs, the rule is kept. Either way the method ends here.
        if (Objects.equals(___this.getDefaultExistence(), rulePriorOrNull.getDefaultExistence()) && hasSameRuleElementsAs( ___this, rulePriorOrNull )) {
          ___this.remove();
        }
        return;
      }
      APDDataExistenceType existence = ___this.getDefaultExistence();
      // With no distinct prior rule, an existence rule whose default is CAPTURED, AVAILABLE or
      // OPTIONAL is deleted only when it has no elements. Other existence values keep the rule
      // even when it has no elements.
      if (Objects.equals(existence, APDDataExistenceType.TC_CAPTURED) || Objects.equals(existence, APDDataExistenceType.TC_AVAILABLE) || Objects.equals(existence, APDDataExistenceType.TC_OPTIONAL)) {
        entity.APDRuleElement[] ruleElements = ___this.getRuleElements();
        // A null element array counts as not empty here, so the rule stays.
        if ((ruleElements != null) ? CoreArrayEnhancement.isIsEmpty(ruleElements) : false) {
          ___this.remove();
        }
      }
    } else {
      // For non-existence rules, only attribute rules can be deleted, and TAG rules are always
      // kept.
      if (___this instanceof entity.APDAttributeRule) {
        entity.APDAttributeRule attributeRule = (entity.APDAttributeRule) ___this;
        if (!Objects.equals(attributeRule.getRuleType(), APDRuleType.TC_TAG)) {
          if ((rulePriorOrNull != null) && !Objects.equals(rulePriorOrNull, attributeRule)) {
            // isTheSameValue returns a Boolean; a null result is read as false, so the rule is
            // kept.
            Boolean sameValue = APDAttributeRuleEnhancement.isTheSameValue( attributeRule, (entity.APDAttributeRule) rulePriorOrNull );
            if ((sameValue != null && sameValue.booleanValue()) && hasSameRuleElementsAs( attributeRule, rulePriorOrNull )) {
              attributeRule.remove();
            }
            return;
          }
          // With no distinct prior rule, an attribute rule is deleted when isHasNoDefault reports
          // true and it has no elements.
          Boolean hasNoDefault = APDAttributeRuleEnhancement.isHasNoDefault( attributeRule );
          if (hasNoDefault != null && hasNoDefault.booleanValue()) {
            entity.APDRuleElement[] ruleElements = attributeRule.getRuleElements();
            if ((ruleElements != null) ? CoreArrayEnhancement.isIsEmpty(ruleElements) : false) {
              attributeRule.remove();
            }
          }
        }
      }
    }
  }

  /**
   * True when both rules have the same number of elements and every element of this rule has an
   * equivalent, per APDRuleElementEnhancement.isEquivalentTo, among the other rule's elements.
   * Each element is looked up independently among all of the other rule's elements, and the equal
   * counts stop a rule with extra elements from matching. A null rule counts as having zero
   * elements.
   */
  public static boolean hasSameRuleElementsAs( final APDRule ___this, final APDRule rule ) {
    // Held in a one-element array for MatchingElementsPredicate, which rereads the other rule's
    // elements on every test.
    entity.APDRule[] otherRule = new entity.APDRule[]{rule};
    entity.APDRuleElement[] ruleElements = (___this == null) ? null : ___this.getRuleElements();
    int count = (ruleElements == null) ? 0 : CoreArrayEnhancement.getCount(ruleElements);
    entity.APDRuleElement[] otherRuleElements = (otherRule[0] == null) ? null : otherRule[0].getRuleElements();
    int otherCount = (otherRuleElements == null) ? 0 : CoreArrayEnhancement.getCount(otherRuleElements);
    if (count == otherCount) {
      entity.APDRuleElement[] elements = (___this == null) ? null : ___this.getRuleElements();
      if (CoreArrayEnhancement.allMatch(elements, new MatchingElementsPredicate(otherRule))) {
        return true;
      }
    }
    return false;
  }

  // True when the other rule has an equivalent element
  public static class MatchingElementsPredicate extends Function1 {
    private final entity.APDRule[] otherRule;

    static {
      Bootstrap.init();
    }

    public MatchingElementsPredicate(entity.APDRule[] otherRule) {
      super();
      this.otherRule = otherRule;
    }

    private IType ruleElementTypeForMatch() {
      return TypeSystem.getByFullName("entity.APDRuleElement", "_default_");
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object o) {
      entity.APDRuleElement element = (entity.APDRuleElement) o;
      entity.APDRuleElement[] otherElements = (otherRule[0] == null) ? null : otherRule[0].getRuleElements();
      // hasMatch scans the other rule's elements for one equivalent to this element; a null result
      // is read as no match.
      Boolean matched = CoreArrayEnhancement.hasMatch(otherElements, new LazyTypeResolver(this::ruleElementTypeForMatch), new EquivalentElementFilter(new entity.APDRuleElement[]{element}));
      return matched == null ? false : matched.booleanValue();
    }

    public static class EquivalentElementFilter extends Function1 {
      private final entity.APDRuleElement[] ruleElement;

      static {
        Bootstrap.init();
      }

      public EquivalentElementFilter(entity.APDRuleElement[] ruleElement) {
        super();
        this.ruleElement = ruleElement;
      }

      @Override
      public final java.lang.Object invoke(java.lang.Object o) {
        entity.APDRuleElement otherRuleElement = (entity.APDRuleElement) o;
        // This rule's element is always the first argument and the other rule's candidate the
        // second.
        return APDRuleElementEnhancement.isEquivalentTo( ruleElement[0], otherRuleElement );
      }
    }
  }

  /**
   * Returns the first element, in ascending sequence order, for which
   * APDRuleElementEnhancement.applies is true given the data fields, core entities and risk
   * clauses. It returns null when no element applies or the rule has none. The sequence therefore
   * sets precedence: if elements 1 and 2 both apply, element 1 is returned.
   */
  public static entity.APDRuleElement getRiskRuleElement( final APDRule ___this, final entity.APDDataField[] fields, final KeyableBean[] coreEntities, final entity.APDRiskClause[] clauses ) {
    entity.APDRuleElement[] elements = (___this == null) ? null : ___this.getRuleElements();
    final java.lang.Object orderedElements = CoreArrayEnhancement.orderBy( elements, new LazyTypeResolver(APDRuleEnhancement::ruleElementTypeForRisk), ClassLazyTypeResolver.Integer, new ElementSequenceKey(), null );
    // orderBy returns an untyped object, so the loop walks it through makeIterator, and a null
    // iterator is skipped.
    final Iterator ruleElements = ForEachStatementTransformer.makeIterator(orderedElements, true);
    if (ruleElements != null) {
      while (ruleElements.hasNext()) {
        entity.APDRuleElement re = (entity.APDRuleElement) ruleElements.next();
        if (APDRuleElementEnhancement.applies(re, fields, coreEntities, clauses)) {
          return re;
        }
      }
    }
    return null;
  }

  private static IType ruleElementTypeForRisk() {
    return TypeSystem.getByFullName("entity.APDRuleElement", "_default_");
  }

  public static class ElementSequenceKey extends Function1 {
    static {
      Bootstrap.init();
    }

    public ElementSequenceKey() {
      super();
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object o) {
      entity.APDRuleElement e = (entity.APDRuleElement) o;
      // Sort key giving each element's sequence as an Integer, matching the Integer key type
      // passed to orderBy.
      return (e == null) ? null : e.getSequence();
    }
  }

  /**
   * Returns true as soon as any element has at least one condition. A rule with no elements, or
   * whose elements all have empty or null condition arrays, gives false.
   */
  public static boolean isContainsCondition( final APDRule ___this ) {
    final entity.APDRuleElement[] ruleElements = (___this == null) ? null : ___this.getRuleElements();
    if (ruleElements != null) {
      for (entity.APDRuleElement ruleElement : ruleElements) {
        APDRuleCondition[] conditions = (ruleElement == null) ? null : ruleElement.getRuleConditions();
        Boolean hasConditions = (conditions == null) ? null : CoreArrayEnhancement.isHasElements(conditions);
        if (hasConditions != null && hasConditions.booleanValue()) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Returns the fixed default held in the column that matches the attribute's field type. MONEY
   * and BIGDECIMAL read the decimal column, INTEGER the integer column, BOOLEAN the bit column,
   * TYPEKEY the code column, DATE the date column and VARCHAR the string column. Rules that are
   * not attribute rules, and attributes with no type, give null.
   */
  public static java.lang.Object getDefaultValue( final APDRule ___this ) {
    if (___this instanceof entity.APDAttributeRule) {
      entity.APDAttributeRule a = (entity.APDAttributeRule) ___this;
      entity.APDAttribute attribute = a.getAttribute();
      APDFieldType fieldType = (attribute == null) ? null : attribute.getType();
      if (SwitchStatementTransformer.areEqual(fieldType, APDFieldType.TC_MONEY)
          || SwitchStatementTransformer.areEqual(fieldType, APDFieldType.TC_BIGDECIMAL)) {
        return a.getDefaultDecimalValue();
      }
      if (SwitchStatementTransformer.areEqual(fieldType, APDFieldType.TC_INTEGER)) {
        return a.getDefaultIntegerValue();
      }
      if (SwitchStatementTransformer.areEqual(fieldType, APDFieldType.TC_BOOLEAN)) {
        return a.isDefaultBitValue();
      }
      if (SwitchStatementTransformer.areEqual(fieldType, APDFieldType.TC_TYPEKEY)) {
        return a.getDefaultCodeValue();
      }
      if (SwitchStatementTransformer.areEqual(fieldType, APDFieldType.TC_DATE)) {
        return a.getDefaultDateValue();
      }
      if (SwitchStatementTransformer.areEqual(fieldType, APDFieldType.TC_VARCHAR)) {
        return a.getDefaultStringValue();
      }
      // Location, party and other field types have no default value
      return null;
    }
    return null;
  }

  /**
   * Delegates to APDCalculatedValuesConfig with the rule's type, passing null for a null rule.
   */
  public static boolean isSupportsCalculatedValue( final APDRule ___this ) {
    return APDCalculatedValuesConfig.ruleTypeSupportsCalculatedValue((___this == null) ? null : ___this.getRuleType());
  }

  /**
   * Copies the rule and assigns the copy to the given edition. The copy then gets its own copy of
   * the calculated-value operand, arguments included, or null when the source rule has none.
   */
  public static entity.APDRule copyToNewEdition( final APDRule ___this, final entity.APDEdition edition ) {
    final entity.APDRule newRule = (entity.APDRule) ___this.copy();
    newRule.setEdition(edition);
    APDFunctionOperand calculatedValue = (___this == null) ? null : ___this.getDefaultCalculatedValue();
    // Whatever copy() left in DefaultCalculatedValue is overwritten, so the new rule's operand
    // comes only from copyWithArguments.
    newRule.setDefaultCalculatedValue((calculatedValue == null) ? null : APDFunctionOperandEnhancement.copyWithArguments(calculatedValue));
    return newRule;
  }
}
