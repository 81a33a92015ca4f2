/*
 * Breaks a cost into categories using an ordered list of criteria. It gathers the cost and its
 * entity property values whose type is related to some criterion's type. Each non-null value then
 * goes to the first criterion that matches it.
 */
package gw.billing;

import entity.Cost;

import gw.entity.IEntityPropertyInfo;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import manifold.internal.runtime.Bootstrap;

/**
 * Breaks a cost down by a line's criteria: the cost itself and each non-null value of its
 * properties of a criterion's type give one category, of the first criterion the value matches.
 */
public class PolicyLineChargeBreakdownCategoryLookup implements ChargeBreakdownCategoryLookup {
  /**
   * Order matters: criterionOf returns the earliest match.
   */
  private final List<ChargeBreakdownCriterion> _criteria;

  static {
    Bootstrap.init();
  }

  public PolicyLineChargeBreakdownCategoryLookup(List<ChargeBreakdownCriterion> criteria) {
    // Kept as given, not copied.
    _criteria = criteria;
  }

  @Override
  public List<ChargeBreakdownCategory> getCategories(Cost cost) {
    List<ChargeBreakdownCategory> categories = new ArrayList<>();
    // A null cost gives an empty list, not null.
    if (cost == null) {
      return categories;
    }
    // Insertion order keeps the cost first. A value reached through two properties counts once.
    Set<Object> values = new LinkedHashSet<>();
    values.add(cost);
    for (IEntityPropertyInfo p : cost.getIntrinsicType().getEntityProperties()) {
      // Either direction counts, so a property declared with a broader type than a criterion still
      // gets its value checked.
      if (isCriterionProperty(p.getFeatureType())) {
        values.add(p.getAccessor().getValue(cost));
      }
    }
    for (Object value : values) {
      // Null is skipped here because isDefinitionMatch accepts null and would hand it to the first
      // criterion.
      ChargeBreakdownCriterion criterion = value == null ? null : criterionOf(value);
      if (criterion != null) {
        categories.add(criterion.getCategory(value));
      }
    }
    return categories;
  }

  private boolean isCriterionProperty(IType featureType) {
    for (ChargeBreakdownCriterion c : _criteria) {
      if (c.getType().isAssignableFrom(featureType) || featureType.isAssignableFrom(c.getType())) {
        return true;
      }
    }
    return false;
  }

  private ChargeBreakdownCriterion criterionOf(Object value) {
    for (ChargeBreakdownCriterion c : _criteria) {
      if (c.isDefinitionMatch(value)) {
        return c;
      }
    }
    return null;
  }

  @Override
  public Set<ChargeBreakdownCriterion> getCriteria() {
    // A fresh copy in criterion order, so callers cannot change the lookup's list.
    return new LinkedHashSet<>(_criteria);
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
