/*
 * Static helpers that take an APDCondition as $that. buildRiskCondition creates an
 * APDRiskCondition on the risk's branch and adds it to the risk. It then links it to the
 * condition, copies the branch's preferred coverage currency and adds its terms. getSubConditions
 * returns the coverable's conditions whose parent clause is $that. createAndAddSubCondition adds a
 * condition of $that's category to the same coverable, sets $that as its parent and resequences
 * clauses of the same type.
 */
package gw.apd.model;

import entity.APDClause;
import entity.APDCondition;
import entity.APDCoverable;
import entity.APDRiskCondition;
import entity.APDRiskCoverable;
import entity.PolicyPeriod;

import gw.apd.policy.APDRiskClauseEnhancement;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.function.Function1;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;

import manifold.internal.runtime.Bootstrap;

public class APDConditionEnhancement {
  static {
    Bootstrap.init();
  }

  public static APDRiskCondition buildRiskCondition( APDCondition $that, APDRiskCoverable riskToAddTo ) {
    var rc = new APDRiskCondition((riskToAddTo == null ? null : riskToAddTo.getBranch()));
    riskToAddTo.addToRiskClauses(rc);
    rc.setCondition($that);
    PolicyPeriod branch = riskToAddTo == null ? null : riskToAddTo.getBranch();
    rc.setCurrency((branch == null ? null : branch.getPreferredCoverageCurrency()));
    // Terms are added only after the condition and currency are already set on rc.
    APDRiskClauseEnhancement.addTerms(rc);
    return rc;
  }


  public static APDCondition[] getSubConditions(APDCondition $that) {
    APDCoverable coverable = $that == null ? null : $that.getCoverable();
    // When $that or its coverable is null, where receives null instead of an array. The filter
    // holds $that as the owner that each condition's parent clause must match.
    return (APDCondition[]) CoreArrayEnhancement.where((coverable == null ? null : APDCoverableEnhancement.getConditions(coverable)), new LazyTypeResolver(APDConditionEnhancement::conditionType), new ClauseParentFilter($that));
  }


  // Keeps only the conditions whose parent clause is the given owner.
  public static class ClauseParentFilter extends Function1 {
    private final  APDCondition owner;

    ClauseParentFilter( APDCondition owner){
this.owner=owner;
    }

    static {
      Bootstrap.init();
    }

    @Override
    public final java.lang.Object invoke( java.lang.Object o ) {
      final APDCondition condition = (APDCondition) o;
      APDClause parent = condition == null ? null : condition.getParentClause();
      // Identity or equals decides the match. A condition with no parent clause therefore matches
      // only when the owner is also null, and a null owner matches nothing else.
      return parent == owner || parent != null && owner != null && parent.equals(owner);
    }
  }

  public static APDCondition createAndAddSubCondition(APDCondition $that) {
    var condition = APDCoverableEnhancement.addCondition(($that == null ? null : $that.getCoverable()), ($that == null ? null : $that.getClauseCategory()));
    condition.setParentClause($that);
    // Resequencing runs on the parent $that once the new sub-condition has been linked to it.
    APDClauseEnhancement.resequenceClausesOfSameType($that);
    return condition;
  }

  private static APDCondition ENHANCED$TYPE;

  // Element type of the condition array, resolved lazily.
  private static IType conditionType() {
    return TypeSystem.getByFullName("entity.APDCondition", "_default_");
  }
}
