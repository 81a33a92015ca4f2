/*
 * Answers whether other product-edition rules depend on a product model class on a coverable, or
 * on one property of an EffDated object. Each overload wraps its target in a ProductEditionKey and
 * asks ProductEditionService. Each returns false without calling the service when any argument is
 * null.
 */
package gw.api.productedition;

import entity.Coverable;
import entity.EffDated;
import entity.PolicyLine;

import gw.api.productmodel.ProductModelClass;
import gw.lang.reflect.IPropertyInfo;

/**
 * Helper class for dependency rules.
 */
public class APDDependencyRulesHelper {

    public static boolean hasDependents(Coverable coverable, ProductModelClass productModelClass) {
        if (coverable != null && productModelClass != null) {
            ProductEditionKey productEditionKey = new ProductModelClassProductEditionKey(productModelClass);

            // The coverable supplies its own policy line and is also passed as the object the
            // rules are evaluated on.
            return ProductEditionService.getInstance().hasDependents(coverable.getPolicyLine(), coverable, productEditionKey);
        } else {
            return false;
        }
    }

    public static boolean hasDependents(PolicyLine policyLine, EffDated effDated, IPropertyInfo propertyInfo) {
        if (policyLine != null && effDated != null && propertyInfo != null) {
            ProductEditionKey productEditionKey = new PropertyProductEditionKey(effDated, propertyInfo);

            return ProductEditionService.getInstance().hasDependents(policyLine, effDated, productEditionKey);
        } else {
            return false;
        }
    }
}
