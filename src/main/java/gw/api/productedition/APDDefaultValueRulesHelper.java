package gw.api.productedition;

import entity.EffDated;
import entity.PolicyLine;

import gw.api.productedition.field.SyncableField;
import gw.api.productedition.field.SyncableFieldType;
import gw.entity.TypeKey;

import typekey.AvailabilityType;

/**
 * Helper class for default value rules on properties.
 */
public class APDDefaultValueRulesHelper {

  /**
   * Writes the default value rules' result onto effDated. When no rules are found, nothing is
   * written and any existing value stays.
   */
  public static <T> void setDefaultValueUsingRules(PolicyLine policyLine, EffDated effDated, SyncableField<T> field) {
    final ProductEditionKey productEditionKey = new PropertyProductEditionKey(effDated, field.getPropertyInfo());

    final ProductEditionService productEditionService = ProductEditionService.getInstance();
    RuleResult<T> result;

    // Given the current source of default value rules, we may encounter two edge cases where APD explicitly prevents
    //  value domains from being set. Granted, this doesn't align to the purest interpretation of the rules themselves,
    //  but it is slightly more user friendly to prevent untenable selections in this case.
    if (field.getType() == SyncableFieldType.TYPEKEY) {
      // Edge case 1: If we are a typekey field, ensure that we do not try to assign an unavailable value
      result = productEditionService.evaluateDefaultValueRules(policyLine, effDated, productEditionKey);

      @SuppressWarnings("unchecked")
      TypeKey defaultValue = (TypeKey) result.getResult();

      // A null default skips the availability check and is kept as the result.
      if (defaultValue != null) {
        final ProductEditionKey optionKey =
          new TypekeyPropertyValueProductEditionKey(effDated, field.getPropertyInfo(), defaultValue);
        AvailabilityType evaluatedResult =
          productEditionService.evaluateAvailabilityRules(policyLine, effDated, optionKey).getResult();

        // An unavailable default is swapped for a result holding null. Whether that null is then
        // written depends on the new result's rulesFound.
        result = AvailabilityType.TC_UNAVAILABLE.equals(evaluatedResult) ? new RuleResult<>(null) : result;
      }
    } else {
      // otherwise, just pass through results directly
      result = productEditionService.evaluateDefaultValueRules(policyLine, effDated, productEditionKey);
    }

    // A rule that was found but produced null still writes that null, clearing the field.
    if (result.rulesFound()) {
      // Ultimately, if this is a multi-select typekey, we will prevent values that are never selectable
      //    i.e. Unavailable or explicitly Hidden.
      //    However, it might be the case per the default value rules that there are values that are Electable which
      //    may not make the most sense to automatically select as defaults. But it is ultimately your responsibility
      //    on the configuration side to not specify such combinations.
      field.setValue(effDated, result.getResult());
    }
  }
}
