package gw.billing;

import entity.Coverable;

import gw.apd.chargebreakdown.APDChargeBreakdownCriterionFactory;
import gw.api.productmodel.PolicyLinePattern;
import gw.entity.IEntityType;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClassObject;

import java.util.ArrayList;
import java.util.List;

import manifold.internal.runtime.Bootstrap;

/**
 * Gives the charge breakdown lookup of a policy line pattern. Every line breaks down by rate amount
 * type. Lines built in the product designer share the APD risk entities and break down by the APD
 * criteria; other lines by cost and by their coverable types.
 */
public abstract class ChargeBreakdownCategoryLookupFactory implements IGosuClassObject {
  /**
   * Most specific first: a value goes to the first criterion it matches.
   */
  static final String[] APD_CRITERIA = {"entity.APDRiskPolicyLine", "entity.APDRiskCoverable", "entity.APDRiskCoverage", "entity.APDRiskCovCost", "entity.APDRiskCost"};

  static {
    Bootstrap.init();
  }

  /**
   * Null for a null pattern: such costs are not broken down.
   */
  public static ChargeBreakdownCategoryLookup getLookup(PolicyLinePattern pattern) {
    if (pattern == null) {
      return null;
    }
    List<ChargeBreakdownCriterion> criteria = new ArrayList<>();
    criteria.add(new RateAmountTypeChargeBreakdownCriterion());
    if (pattern.getApdManaged()) {
      for (String name : APD_CRITERIA) {
        criteria.add(APDChargeBreakdownCriterionFactory.getCriterion(TypeSystem.getByFullName(name, "_default_")));
      }
    } else {
      criteria.add(new CostChargeBreakdownCriterion(TypeSystem.getByFullName("entity.Cost", "_default_")));
      IType coverable = TypeSystem.get(Coverable.class);
      for (IEntityType type : pattern.getAllCoverableEntityTypes()) {
        criteria.add(coverable.isAssignableFrom(type) ? new CoverableChargeBreakdownCriterion(type) : new UnknownChargeBreakdownCriterion(type));
      }
    }
    return new PolicyLineChargeBreakdownCategoryLookup(criteria);
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
