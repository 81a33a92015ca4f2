/*
 * Keys a lookup for one typekey value of an entity property as three dot-joined parts: relative
 * type name, property name and typekey code, so Foo, Bar and X give "Foo.Bar.X". Any null argument
 * throws IllegalArgumentException before a key is built.
 */
package gw.api.productedition;

import entity.EffDated;

import gw.entity.TypeKey;
import gw.lang.reflect.IPropertyInfo;

public class TypekeyPropertyValueProductEditionKey implements ProductEditionKey
{
  private String _identifier;

  public TypekeyPropertyValueProductEditionKey(EffDated effDated, IPropertyInfo propertyInfo, TypeKey typeKey) {
    if ((effDated == null) || (propertyInfo == null) || (typeKey == null)) {
      throw new IllegalArgumentException("All arguments should have non-null values");
    }

    _identifier = ProductEditionKey.makeCompoundKey(effDated.getIntrinsicType().getRelativeName(), propertyInfo.getName(), typeKey.getCode());
  }

  @Override
  public String getIdentifier() {
    return _identifier;
  }
}
