package gw.apd.model;

import entity.APDAttribute;
import entity.APDAttributeRule;
import entity.APDClause;
import entity.APDClauseRule;
import entity.APDCoverable;
import entity.APDExposure;
import entity.APDExposureField;
import entity.APDField;
import entity.APDRuleCondition;
import entity.APDTerm;
import entity.KeyableBean;
import gw.internal.gosu.ir.transform.statement.ForEachStatementTransformer;
import gw.internal.gosu.parser.BeanAccess;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.function.Function1;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.features.PropertyReference;
import java.util.Iterator;
import java.util.List;

/**
 * Static helpers applied to an APDAttribute, where thiz is the attribute being asked about; each
 * nested block_ class is a predicate handed to CoreArrayEnhancement.hasMatch.
 */
public class APDAttributeEnhancement {

  /**
   * Predicate that matches an attribute whose sequence directly precedes the owner's sequence.
   */
  public static class block_0_ extends Function1 {
    private final APDAttribute owner;

    public block_0_(APDAttribute owner) {
      this.owner = owner;
    }

    @Override
    public final Object invoke(Object o) {
      APDAttribute attribute = (APDAttribute) o;
      Integer sequence = attribute == null ? (Integer) null : attribute.getSequence();
      // The target is the owner's sequence minus one, so an owner with sequence 5 matches an
      // attribute with sequence 4. A null owner, or an owner with a null sequence, throws a
      // NullPointerException when intValue is called.
      Integer previousSequence = (owner == null ? (Integer) null : owner.getSequence()).intValue() - 1;
      // Boxed Integers with equal values may be distinct objects, so the compareTo test catches
      // the equal values that the identity test misses.
      return sequence == previousSequence
          || sequence != null && previousSequence != null && ((Comparable) sequence).compareTo(previousSequence) == 0;
    }
  }

  /**
   * Returns true if the attribute is used as a condition in the rules of one of its peers.
   */
  public static Boolean isUsedToConditionPeer(APDAttribute thiz) {
    // A null thiz maps to the void type, which equals none of the three entity types below, so the
    // method returns false.
    IType type = thiz == null ? TypeSystem.get(void.class) : GosuRuntimeMethods.typeof(thiz);
    // This compares the runtime type itself with the named entity type, so only an exact match
    // enters this branch.
    if (BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDField", "_default_"))) {
      APDField field = (APDField) thiz;
      APDCoverable coverable = field == null ? (APDCoverable) null : field.getCoverable();
      APDField[] fields = coverable == null ? (APDField[]) null : coverable.getFields();
      // The element type is resolved lazily, only when hasMatch needs it.
      LazyTypeResolver fieldResolver = new LazyTypeResolver(APDAttributeEnhancement::itype$10);
      block_8_ fieldMatcher = new block_8_(thiz);
      // A field with no coverable, or a coverable without fields, leaves this null and ends in a
      // NullPointerException rather than false.
      if (fields == null) {
        throw new NullPointerException();
      }
      // Sibling fields are checked first; clauses are loaded and searched only when no field's
      // rules refer to this one.
      Boolean usedByField = CoreArrayEnhancement.hasMatch(fields, fieldResolver, fieldMatcher);
      if (usedByField == null ? false : usedByField.booleanValue()) {
        return true;
      }
      // thiz is cast to APDField again to reach the clauses of the same coverable.
      APDField clauseField = (APDField) thiz;
      APDCoverable clauseCoverable = clauseField == null ? (APDCoverable) null : clauseField.getCoverable();
      APDClause[] clauses = clauseCoverable == null ? (APDClause[]) null : clauseCoverable.getClauses();
      LazyTypeResolver clauseResolver = new LazyTypeResolver(APDAttributeEnhancement::itype$11);
      block_9_ clauseMatcher = new block_9_(thiz);
      if (clauses == null) {
        throw new NullPointerException();
      }
      Boolean usedByClause = CoreArrayEnhancement.hasMatch(clauses, clauseResolver, clauseMatcher);
      // A null result from hasMatch counts as false.
      return usedByClause == null ? false : usedByClause.booleanValue();
    }
    if (BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDExposureField", "_default_"))) {
      APDExposureField field = (APDExposureField) thiz;
      APDExposure exposure = field == null ? (APDExposure) null : field.getExposure();
      APDExposureField[] fields = exposure == null ? (APDExposureField[]) null : exposure.getFields();
      LazyTypeResolver fieldResolver = new LazyTypeResolver(APDAttributeEnhancement::itype$12);
      block_10_ fieldMatcher = new block_10_(thiz);
      if (fields == null) {
        throw new NullPointerException();
      }
      // Exposure fields are only compared against other fields of the same exposure.
      return CoreArrayEnhancement.hasMatch(fields, fieldResolver, fieldMatcher);
    }
    if (BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDTerm", "_default_"))) {
      APDTerm term = (APDTerm) thiz;
      // Terms are only compared against other terms of the same clause.
      APDClause clause = term == null ? (APDClause) null : term.getClause();
      APDTerm[] terms = clause == null ? (APDTerm[]) null : clause.getTerms();
      LazyTypeResolver termResolver = new LazyTypeResolver(APDAttributeEnhancement::itype$13);
      block_11_ termMatcher = new block_11_(thiz);
      if (terms == null) {
        throw new NullPointerException();
      }
      return CoreArrayEnhancement.hasMatch(terms, termResolver, termMatcher);
    }
    // Attributes of any other type are never treated as conditioning a peer.
    return false;
  }

  private static IType itype$14() {
    return TypeSystem.getByFullName("entity.APDAttributeRule", "_default_");
  }

  private static IType itype$15() {
    return TypeSystem.getByFullName("entity.APDRuleElement", "_default_");
  }

  private static IType itype$16() {
    return TypeSystem.getByFullName("entity.APDRuleCondition", "_default_");
  }

  private static IType itype$17() {
    return TypeSystem.getByFullName("entity.APDTerm", "_default_");
  }

  private static IType itype$18() {
    return TypeSystem.getByFullName("entity.APDAttributeRule", "_default_");
  }

  private static IType itype$19() {
    return TypeSystem.getByFullName("entity.APDRuleElement", "_default_");
  }

  private static IType itype$20() {
    return TypeSystem.getByFullName("entity.APDRuleCondition", "_default_");
  }

  private static IType itype$21() {
    return TypeSystem.getByFullName("entity.APDAttributeRule", "_default_");
  }

  private static IType itype$22() {
    return TypeSystem.getByFullName("entity.APDRuleElement", "_default_");
  }

  private static IType itype$23() {
    return TypeSystem.getByFullName("entity.APDRuleCondition", "_default_");
  }

  private static IType itype$24() {
    return TypeSystem.getByFullName("entity.APDClauseRule", "_default_");
  }

  private static IType itype$25() {
    return TypeSystem.getByFullName("entity.APDRuleElement", "_default_");
  }

  private static IType itype$26() {
    return TypeSystem.getByFullName("entity.APDRuleCondition", "_default_");
  }

  private static IType itype$27() {
    return TypeSystem.getByFullName("entity.APDTerm", "_default_");
  }

  private static IType itype$28() {
    return TypeSystem.getByFullName("entity.APDAttributeRule", "_default_");
  }

  private static IType itype$29() {
    return TypeSystem.getByFullName("entity.APDRuleElement", "_default_");
  }

  private static IType itype$30() {
    return TypeSystem.getByFullName("entity.APDRuleCondition", "_default_");
  }

  private static IType itype$31() {
    return TypeSystem.getByFullName("entity.APDExposureField", "_default_");
  }

  private static IType itype$32() {
    return TypeSystem.getByFullName("entity.APDAttributeRule", "_default_");
  }

  private static IType itype$33() {
    return TypeSystem.getByFullName("entity.APDRuleElement", "_default_");
  }

  private static IType itype$34() {
    return TypeSystem.getByFullName("entity.APDRuleCondition", "_default_");
  }

  /**
   * Predicate that returns true if the owner attribute is used as a condition on another field
   * based on that field's rules.
   */
  public static class block_8_ extends Function1 {
    private final APDAttribute owner;

    public block_8_(APDAttribute owner) {
      this.owner = owner;
    }

    private IType itype$0() {
      return TypeSystem.getByFullName("entity.APDRuleElement", "_default_");
    }

    private IType itype$1() {
      return TypeSystem.getByFullName("entity.APDRuleCondition", "_default_");
    }

    private IType itype$2() {
      return TypeSystem.getByFullName("entity.APDAttribute", "_default_");
    }

    @Override
    public final Object invoke(Object o) {
      APDField field = (APDField) o;
      // owner must be an APDField or null; this predicate is only built in the APDField branch, so
      // the cast holds.
      APDField self = (APDField) owner;
      boolean used;
      // The owner is skipped, whether it is the same reference or equal, so a field whose rules
      // refer to itself does not count as conditioning a peer.
      if (field != self && (field == null || self == null || !field.equals(self))) {
        LazyTypeResolver elementResolver = new LazyTypeResolver(this::itype$0);
        LazyTypeResolver conditionResolver = new LazyTypeResolver(this::itype$1);
        // A null field would reach the NullPointerException below, because its rules stay null.
        APDAttributeRule[] rules = field == null ? (APDAttributeRule[]) null : field.getRules();
        if (rules == null) {
          throw new NullPointerException();
        }
        // All rule conditions of the field are flattened into one list, by way of each rule's
        // RuleElements and then each element's RuleConditions.
        List conditions = APDContentBridge.loadArrays(elementResolver, conditionResolver, CoreArrayEnhancement.toList(rules),
            new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDAttributeRule", "_default_"), "RuleElements"),
            new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDRuleElement", "_default_"), "RuleConditions"));
        APDAttribute[] attributes;
        if (conditions == null) {
          attributes = new APDAttribute[0];
        } else {
          // The array has the same length as the condition list. The index starts at -1 and is
          // raised before each store, so the first attribute lands at 0. A null condition leaves a
          // null slot, which the matcher can still test.
          attributes = new APDAttribute[conditions.size()];
          Iterator iterator = ForEachStatementTransformer.makeIterator(conditions, false);
          int index = -1;
          if (iterator != null) {
            while (iterator.hasNext()) {
              APDRuleCondition condition = (APDRuleCondition) iterator.next();
              index++;
              attributes[index] = condition == null ? (APDAttribute) null : condition.getAttribute();
            }
          }
        }
        LazyTypeResolver attributeResolver = new LazyTypeResolver(this::itype$2);
        // This matcher tests each condition's attribute against the owner field, not against the
        // peer being examined.
        block_0_ matcher = new block_0_();
        if (attributes == null) {
          throw new NullPointerException();
        }
        Boolean matched = CoreArrayEnhancement.hasMatch(attributes, attributeResolver, matcher);
        used = matched == null ? false : matched.booleanValue();
      } else {
        used = false;
      }
      return used;
    }

    /**
     * Matches the owner field itself.
     */
    public class block_0_ extends Function1 {
      @Override
      public final Object invoke(Object o) {
        APDAttribute attribute = (APDAttribute) o;
        // owner is an APDField or null here; two nulls compare as equal.
        APDField field = (APDField) owner;
        return attribute == field || attribute != null && field != null && attribute.equals(field);
      }
    }
  }

  /**
   * Predicate that returns true if the owner attribute is used as a condition on a clause
   * based on the clause's rules.
   */
  public static class block_9_ extends Function1 {
    private final APDAttribute owner;

    public block_9_(APDAttribute owner) {
      this.owner = owner;
    }

    private IType itype$0() {
      return TypeSystem.getByFullName("entity.APDRuleElement", "_default_");
    }

    private IType itype$1() {
      return TypeSystem.getByFullName("entity.APDRuleCondition", "_default_");
    }

    private IType itype$2() {
      return TypeSystem.getByFullName("entity.APDAttribute", "_default_");
    }

    @Override
    public final Object invoke(Object o) {
      // There is no self-exclusion here, since a clause is a different entity from the owner
      // field.
      APDClause clause = (APDClause) o;
      LazyTypeResolver elementResolver = new LazyTypeResolver(this::itype$0);
      LazyTypeResolver conditionResolver = new LazyTypeResolver(this::itype$1);
      // A null clause, or a clause whose rules are null, throws a NullPointerException instead of
      // returning false.
      APDClauseRule[] rules = clause == null ? (APDClauseRule[]) null : clause.getRules();
      if (rules == null) {
        throw new NullPointerException();
      }
      // Clause rules are flattened the same way, through RuleElements and then RuleConditions.
      List conditions = APDContentBridge.loadArrays(elementResolver, conditionResolver, CoreArrayEnhancement.toList(rules),
          new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDClauseRule", "_default_"), "RuleElements"),
          new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDRuleElement", "_default_"), "RuleConditions"));
      APDAttribute[] attributes;
      if (conditions == null) {
        attributes = new APDAttribute[0];
      } else {
        // Same filling as for fields: one slot per condition, with index pre-incremented from -1.
        attributes = new APDAttribute[conditions.size()];
        Iterator iterator = ForEachStatementTransformer.makeIterator(conditions, false);
        int index = -1;
        if (iterator != null) {
          while (iterator.hasNext()) {
            APDRuleCondition condition = (APDRuleCondition) iterator.next();
            index++;
            attributes[index] = condition == null ? (APDAttribute) null : condition.getAttribute();
          }
        }
      }
      LazyTypeResolver attributeResolver = new LazyTypeResolver(this::itype$2);
      block_0_ matcher = new block_0_();
      if (attributes == null) {
        throw new NullPointerException();
      }
      // The Boolean goes back unchanged; the caller treats null as false.
      return CoreArrayEnhancement.hasMatch(attributes, attributeResolver, matcher);
    }

    /**
     * Matches the owner field itself.
     */
    public class block_0_ extends Function1 {
      @Override
      public final Object invoke(Object o) {
        APDAttribute attribute = (APDAttribute) o;
        // The cast holds because block_9_ is only built in the APDField branch.
        APDField field = (APDField) owner;
        return attribute == field || attribute != null && field != null && attribute.equals(field);
      }
    }
  }

  /**
   * Predicate that returns true if the owner attribute is used as a condition on another exposure field
   * based on that field's rules.
   */
  public static class block_10_ extends Function1 {
    private final APDAttribute owner;

    public block_10_(APDAttribute owner) {
      this.owner = owner;
    }

    private IType itype$0() {
      return TypeSystem.getByFullName("entity.APDRuleElement", "_default_");
    }

    private IType itype$1() {
      return TypeSystem.getByFullName("entity.APDRuleCondition", "_default_");
    }

    private IType itype$2() {
      return TypeSystem.getByFullName("entity.APDAttribute", "_default_");
    }

    @Override
    public final Object invoke(Object o) {
      APDExposureField field = (APDExposureField) o;
      // owner must be an APDExposureField or null; this predicate is only built in the
      // exposure-field branch.
      APDExposureField self = (APDExposureField) owner;
      boolean used;
      // The owner itself is skipped, so only other fields of the exposure count.
      if (field != self && (field == null || self == null || !field.equals(self))) {
        LazyTypeResolver elementResolver = new LazyTypeResolver(this::itype$0);
        LazyTypeResolver conditionResolver = new LazyTypeResolver(this::itype$1);
        // Exposure-field rules are APDAttributeRule, the same as plain field rules, and are
        // flattened the same way.
        APDAttributeRule[] rules = field == null ? (APDAttributeRule[]) null : field.getRules();
        if (rules == null) {
          throw new NullPointerException();
        }
        List conditions = APDContentBridge.loadArrays(elementResolver, conditionResolver, CoreArrayEnhancement.toList(rules),
            new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDAttributeRule", "_default_"), "RuleElements"),
            new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDRuleElement", "_default_"), "RuleConditions"));
        APDAttribute[] attributes;
        if (conditions == null) {
          attributes = new APDAttribute[0];
        } else {
          // One slot per condition; a null condition leaves a null attribute in its slot.
          attributes = new APDAttribute[conditions.size()];
          Iterator iterator = ForEachStatementTransformer.makeIterator(conditions, false);
          int index = -1;
          if (iterator != null) {
            while (iterator.hasNext()) {
              APDRuleCondition condition = (APDRuleCondition) iterator.next();
              index++;
              attributes[index] = condition == null ? (APDAttribute) null : condition.getAttribute();
            }
          }
        }
        LazyTypeResolver attributeResolver = new LazyTypeResolver(this::itype$2);
        block_0_ matcher = new block_0_();
        if (attributes == null) {
          throw new NullPointerException();
        }
        Boolean matched = CoreArrayEnhancement.hasMatch(attributes, attributeResolver, matcher);
        used = matched == null ? false : matched.booleanValue();
      } else {
        used = false;
      }
      return used;
    }

    /**
     * Matches the owner exposure field itself.
     */
    public class block_0_ extends Function1 {
      @Override
      public final Object invoke(Object o) {
        APDAttribute attribute = (APDAttribute) o;
        // The cast holds because this matcher lives inside block_10_, which is only built for
        // exposure fields.
        APDExposureField field = (APDExposureField) owner;
        return attribute == field || attribute != null && field != null && attribute.equals(field);
      }
    }
  }

  /**
   * Predicate that returns true if the owner attribute is used as a condition on another term
   * based on that term's rules.
   */
  public static class block_11_ extends Function1 {
    private final APDAttribute owner;

    public block_11_(APDAttribute owner) {
      this.owner = owner;
    }

    private IType itype$0() {
      return TypeSystem.getByFullName("entity.APDRuleElement", "_default_");
    }

    private IType itype$1() {
      return TypeSystem.getByFullName("entity.APDRuleCondition", "_default_");
    }

    private IType itype$2() {
      return TypeSystem.getByFullName("entity.APDAttribute", "_default_");
    }

    @Override
    public final Object invoke(Object o) {
      APDTerm term = (APDTerm) o;
      // owner must be an APDTerm or null; this predicate is only built in the APDTerm branch.
      APDTerm self = (APDTerm) owner;
      boolean used;
      // The owner term is skipped, so only other terms of the same clause count.
      if (term != self && (term == null || self == null || !term.equals(self))) {
        LazyTypeResolver elementResolver = new LazyTypeResolver(this::itype$0);
        LazyTypeResolver conditionResolver = new LazyTypeResolver(this::itype$1);
        // Term rules are APDAttributeRule, so terms share the same RuleElements and RuleConditions
        // path as fields.
        APDAttributeRule[] rules = term == null ? (APDAttributeRule[]) null : term.getRules();
        if (rules == null) {
          throw new NullPointerException();
        }
        List conditions = APDContentBridge.loadArrays(elementResolver, conditionResolver, CoreArrayEnhancement.toList(rules),
            new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDAttributeRule", "_default_"), "RuleElements"),
            new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDRuleElement", "_default_"), "RuleConditions"));
        APDAttribute[] attributes;
        if (conditions == null) {
          attributes = new APDAttribute[0];
        } else {
          // One slot per condition, filled from index 0 in iteration order.
          attributes = new APDAttribute[conditions.size()];
          Iterator iterator = ForEachStatementTransformer.makeIterator(conditions, false);
          int index = -1;
          if (iterator != null) {
            while (iterator.hasNext()) {
              APDRuleCondition condition = (APDRuleCondition) iterator.next();
              index++;
              attributes[index] = condition == null ? (APDAttribute) null : condition.getAttribute();
            }
          }
        }
        LazyTypeResolver attributeResolver = new LazyTypeResolver(this::itype$2);
        block_0_ matcher = new block_0_();
        if (attributes == null) {
          throw new NullPointerException();
        }
        Boolean matched = CoreArrayEnhancement.hasMatch(attributes, attributeResolver, matcher);
        used = matched == null ? false : matched.booleanValue();
      } else {
        used = false;
      }
      return used;
    }

    /**
     * Matches the owner term itself.
     */
    public class block_0_ extends Function1 {
      @Override
      public final Object invoke(Object o) {
        APDAttribute attribute = (APDAttribute) o;
        // The cast holds because this matcher lives inside block_11_, which is only built for
        // terms.
        APDTerm term = (APDTerm) owner;
        return attribute == term || attribute != null && term != null && attribute.equals(term);
      }
    }
  }
}
