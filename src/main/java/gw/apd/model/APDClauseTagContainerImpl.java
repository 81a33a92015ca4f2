/*
 * Exposes one APDClause as a tag container. createAndAddTag adds a TC_TAG rule to the clause
 * through APDClauseEnhancement, then passes it to the inherited initializeTagRule. getTagRules
 * reads the clause's rules back and keeps those that TagRuleFilter accepts. The clause is set in
 * the constructor and used by every method. A null clause gives a null name and passes null to the
 * array filter.
 */
package gw.apd.model;

import entity.APDClause;
import entity.APDClauseRule;
import entity.APDRule;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.function.Function1;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClassObject;

import manifold.internal.runtime.Bootstrap;

import typekey.APDRuleType;
import typekey.APDTagType;

public class APDClauseTagContainerImpl extends APDAbstractTagContainerImpl implements IGosuClassObject {
  static {
    Bootstrap.init();
  }

  public APDClauseTagContainerImpl(APDClause clause) {
    _clause = clause;
  }

  
  APDClause _clause;

  @Override
  public APDRule createAndAddTag(APDTagType tagType) {
    APDClauseRule tagRule = APDClauseEnhancement.createAndAddRule(_clause, APDRuleType.TC_TAG);
    initializeTagRule(tagRule, tagType);
    return tagRule;
  }

  @Override
  public APDRule[] getTagRules() {
    // where filters the rules with TagRuleFilter. The resolver supplies APDClauseRule as the
    // element type, which matches the cast on the result.
    return (APDClauseRule[]) CoreArrayEnhancement.where((_clause == null ? null : _clause.getRules()), new LazyTypeResolver(APDClauseTagContainerImpl::clauseRuleType), new TagRuleFilter());
  }


  // Keeps only the rules of type TC_TAG.
  public static class TagRuleFilter extends Function1 {

    static {
      Bootstrap.init();
    }

    public TagRuleFilter() {
    }

    @Override
    public final java.lang.Object invoke( java.lang.Object o ) {
      final APDClauseRule it = (APDClauseRule) o;
      APDRuleType type = it == null ? null : it.getRuleType();
      APDRuleType tagType = APDRuleType.TC_TAG;
      // The identity test covers the same typekey instance, and equals covers distinct but equal
      // ones. A rule whose type is null is dropped, since TC_TAG is never null here.
      return type == tagType || type != null && tagType != null && type.equals(tagType);
    }
  }

  @Override
  public String getContainerName() {
    return (_clause == null ? null : _clause.getName());
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }

// Element type of the rule array, resolved lazily.
private static IType clauseRuleType() {
return TypeSystem.getByFullName("entity.APDClauseRule", "_default_");
}
}
