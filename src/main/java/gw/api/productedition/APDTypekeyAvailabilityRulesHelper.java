/*
 * Filters an array of typekey values down to those the product edition's availability rules do not
 * mark unavailable, keeping the input order and returning an empty list for an empty array. Each
 * overload builds one product edition key per value and asks the shared ProductEditionService to
 * evaluate it. The first overload keys by coverage term pattern and takes the policy line from the
 * coverable; the second keys by entity property and takes the policy line as an argument.
 */
package gw.api.productedition;

import entity.Coverable;
import entity.EffDated;
import entity.PolicyLine;

import gw.api.productmodel.TypekeyCovTermPattern;
import gw.entity.TypeKey;
import gw.lang.reflect.IPropertyInfo;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import typekey.AvailabilityType;

public class APDTypekeyAvailabilityRulesHelper
{

  public static <T extends TypeKey> List<T> filterTypeKeys(
    Coverable coverable,
    TypekeyCovTermPattern typekeyCovTermPattern,
    T[] values)
  {
    ProductEditionService productEditionService = ProductEditionService.getInstance();
    return Arrays.stream(values)
      .filter(typeKey -> {
        ProductEditionKey productEditionKey = new TypekeyCovTermValueProductEditionKey(typekeyCovTermPattern, typeKey);
        AvailabilityType ruleResult =
          productEditionService
            .evaluateAvailabilityRules(coverable.getPolicyLine(), coverable, productEditionKey)
            .getResult();
        // Only an explicit unavailable result drops a value; every other availability result keeps
        // it.
        return ruleResult != AvailabilityType.TC_UNAVAILABLE;
      })
      .collect(Collectors.toList());
  }

  public static <T extends TypeKey> List<T> filterTypeKeys(
    PolicyLine policyLine,
    EffDated effDated,
    IPropertyInfo propertyInfo,
    T[] values)
  {
    return Arrays.stream(values)
      .filter(typeKey -> {
        // The key is built from the EffDated row, the property and the value, while the rules are
        // evaluated against the separately passed policyLine.
        ProductEditionKey productEditionKey = new TypekeyPropertyValueProductEditionKey(effDated, propertyInfo, typeKey);
        AvailabilityType ruleResult =
          ProductEditionService.getInstance()
            .evaluateAvailabilityRules(policyLine, effDated, productEditionKey)
            .getResult();
        return ruleResult != AvailabilityType.TC_UNAVAILABLE;
      })
      .collect(Collectors.toList());
  }
}
