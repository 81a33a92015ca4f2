/*
 * Keys a product edition lookup by an entity property: the effDated's relative type name and the
 * property name joined with a dot, so type Foo and property Bar give "Foo.Bar". A null argument
 * throws IllegalArgumentException.
 */
package gw.api.productedition;

import entity.EffDated;

import gw.lang.reflect.IPropertyInfo;

public class PropertyProductEditionKey implements ProductEditionKey
{
  private String _identifier;

  public PropertyProductEditionKey(EffDated effDated, IPropertyInfo propertyInfo) {
    if ((effDated == null) || (propertyInfo == null)) {
      throw new IllegalArgumentException("All arguments should have non-null values");
    }

    _identifier = ProductEditionKey.makeCompoundKey(effDated.getIntrinsicType().getRelativeName(), propertyInfo.getName());
  }

  @Override
  public String getIdentifier() {
    return _identifier;
  }
}
