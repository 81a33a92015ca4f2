/*
 * Picks the product edition that applies to a policy line.
 */
package gw.api.productedition;

import entity.EffDated;
import entity.PolicyLine;

public interface ProductEditionFinder
{
  ProductEdition findApplicableProductEdition(PolicyLine policyLine, EffDated effDated);
}
