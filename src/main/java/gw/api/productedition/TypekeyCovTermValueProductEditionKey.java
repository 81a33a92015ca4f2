/*
 * Keys a lookup for one typekey value of a coverage term: the pattern's code identifier and the
 * typekey code joined by a dot, so Term and A give "Term.A". Either argument being null throws
 * IllegalArgumentException.
 */
package gw.api.productedition;

import gw.api.productmodel.CovTermPattern;
import gw.entity.TypeKey;

public class TypekeyCovTermValueProductEditionKey implements ProductEditionKey
{
  private String _identifier;

  public TypekeyCovTermValueProductEditionKey(CovTermPattern covTermPattern, TypeKey typeKey) {
    if ((covTermPattern == null) || (typeKey == null)) {
      throw new IllegalArgumentException("All arguments should have non-null values");
    }

    _identifier = ProductEditionKey.makeCompoundKey(covTermPattern.getCodeIdentifier(), typeKey.getCode());
  }

  @Override
  public String getIdentifier() {
    return _identifier;
  }
}
