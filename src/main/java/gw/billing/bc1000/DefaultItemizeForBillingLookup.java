/*
 * Builds the itemize criteria for a cost: one for its rate amount type, one for the cost itself
 * when its entity type matches a configured criterion type, and one for each link property of the
 * cost whose target entity type matches. typeIsAnItemizeCriterion does all the matching against
 * the set passed to the constructor. The instance keeps that set by reference, so later changes to
 * it change later lookups.
 */
package gw.billing.bc1000;

import entity.Cost;

import gw.api.system.PCLoggerCategory;
import gw.api.util.TypeUtil;
import gw.billing.ItemizeCriterion;
import gw.billing.ItemizeForBillingLookup;
import gw.entity.IEntityPropertyInfo;
import gw.entity.IEntityType;
import gw.entity.ILinkPropertyInfo;
import gw.internal.gosu.ir.transform.statement.ForEachStatementTransformer;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.ir.Internal;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.IGosuClassObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import manifold.internal.runtime.Bootstrap;

public class DefaultItemizeForBillingLookup implements ItemizeForBillingLookup, IGosuClassObject {
  /**
   * Configured criterion types. With an empty set no type ever matches.
   */
  HashSet<IEntityType> criteriaDefinitions;

  static {
    Bootstrap.init();
  }
  
  public DefaultItemizeForBillingLookup() {
    // With the default empty set, getItemizeCriteria yields only the rate amount type criterion.
    this(new HashSet<IEntityType>());
  }
  
  public DefaultItemizeForBillingLookup(HashSet<IEntityType> moreItemizeCriteriaDefinitions){
      this.criteriaDefinitions = moreItemizeCriteriaDefinitions;
      IType type = this.getIntrinsicType();
      // Logs the runtime type name, or null when none resolves, together with the configured types
      // joined by commas.
      PCLoggerCategory.BILLING_CHARGE.info("{} created with additional criteria: {}", type == null ? null : type.getName(), 
                                           CoreIterableEnhancement.join(this.criteriaDefinitions, ", "));
  }

  @Override
  public List<ItemizeCriterion> getItemizeCriteria(Cost cost) {
    PCLoggerCategory.BILLING_CHARGE.debug("Created criterion for RateAmountType {{}}", cost == null ? null : cost.getRateAmountType());
    List<ItemizeCriterion> ret = new ArrayList<>();
    // The rate amount type criterion is always first in the list and is added even for a null
    // cost, in which case it wraps null.
    ret.add(new ItemizeCriterion(cost == null ? null : cost.getRateAmountType()));
    
    IEntityType costType = cost == null ? null : cost.getIntrinsicType();
    if (typeIsAnItemizeCriterion(costType)) {
      PCLoggerCategory.BILLING_CHARGE.debug("Created criterion for cost {{}}", cost);
      ret.add(new ItemizeCriterion(cost));
    }
    // Add a criterion for every linked entity whose type is one of the configured criteria
    Iterator iterator = ForEachStatementTransformer.makeIterator(costType == null ? null : costType.getEntityProperties(), false);
    // No iterator means there are no properties to check, so only the criteria above are returned.
    if (iterator != null) {
      while (iterator.hasNext()) {
        IEntityPropertyInfo p = (IEntityPropertyInfo) iterator.next();
        if (p instanceof ILinkPropertyInfo) {
          if (typeIsAnItemizeCriterion(((ILinkPropertyInfo) p).getFeatureType_Entity())) {
            PCLoggerCategory.BILLING_CHARGE.debug("Created criterion for {} field off of cost {{}}", p, cost);
            // The criterion wraps the linked value read from this cost through the property's
            // accessor, not the property itself. Matches are added in the order the properties are
            // iterated.
            ret.add(new ItemizeCriterion(((ILinkPropertyInfo) p).getAccessor().getValue(cost)));
          }
        }
      }
    }
    PCLoggerCategory.BILLING_CHARGE.debug("Got ItemizeCriteria: {}", CoreIterableEnhancement.join(ret, ", "));
    return ret;
  }
  
  @Internal
  boolean typeIsAnItemizeCriterion(IEntityType eType) {
    Iterator iterator = ForEachStatementTransformer.makeIterator(criteriaDefinitions, true);
    if (iterator != null) {
      while (iterator.hasNext()) {
        IEntityType it = (IEntityType) iterator.next();
        if(TypeUtil.isNominallyOrStructurallyAssignable(it, eType)){
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
