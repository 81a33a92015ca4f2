package gw.api.productedition;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import typekey.APDFunctionType;
import typekey.APDRuleType;

/**
 *
 * Utility class for the calculated values feature of the APD Workflow.
 */
public class APDCalculatedValuesConfig {

  private final static String CALCULATED_VALUE_FUNCTIONS_CLASS_NAME = APDRuleFunctions.class.getName();
  /**
   * Placeholder that createGosuExpression replaces with the comma-joined argument list.
   */
  private static String FUNCTION_ARGS = "%args%";

  // the default implementations of our min, max and sum functions
  private static Map<APDFunctionType, String> TEMPLATE_LOOKUP = new HashMap<>();
  static
  {
    // Each template calls the static function of the same name on APDRuleFunctions, with the
    // arguments wrapped in braces.
    TEMPLATE_LOOKUP.put(APDFunctionType.TC_MAX, CALCULATED_VALUE_FUNCTIONS_CLASS_NAME + ".max({" + FUNCTION_ARGS + "})");
    TEMPLATE_LOOKUP.put(APDFunctionType.TC_MIN, CALCULATED_VALUE_FUNCTIONS_CLASS_NAME + ".min({" + FUNCTION_ARGS + "})");
    TEMPLATE_LOOKUP.put(APDFunctionType.TC_SUM, CALCULATED_VALUE_FUNCTIONS_CLASS_NAME + ".sum({" + FUNCTION_ARGS + "})");
  }

  /**
   * Check if we support this type of min/max rule type.
   * By default Decline and Warning should NOT have a calculate value expression, as there may be multiple rules defining different values.
   *
   * @return {@code true} if this rule type supports having a calculated value expression
   */
  public static boolean ruleTypeSupportsCalculatedValue(APDRuleType ruleType){
    // Only MIN and MAX rule types qualify. Any other type, including null, gives false.
    return ruleType == APDRuleType.TC_MIN
      || ruleType == APDRuleType.TC_MAX;
  }


  /**
   * Get the gosu implementation for this function type with the arguments provided.
   *  e.g: TC_MAX, [arg1, arg2] -> "gw.api.productedition.APDRuleFunctions.max({arg1, arg2})"
   *
   * @param functionType {@link APDFunctionType}
   * @param arguments  The list of arguments to the function
   * @return A gosu expression.
   */
  public static String createGosuExpression(APDFunctionType functionType, List<String> arguments){
    // A null type, or a type with no template (only MAX, MIN and SUM have one), yields null rather
    // than an expression.
    if(functionType == null)
      return null;

    String template = TEMPLATE_LOOKUP.get(functionType);

    if(template == null)
      return null; // no such function

    // For example, TC_SUM with [a, b] gives "gw.api.productedition.APDRuleFunctions.sum({a, b})",
    // and an empty list gives "sum({})". arguments must not be null, because String.join throws on
    // it.
    return template.replace(FUNCTION_ARGS, String.join(", ", arguments));
  }

}
