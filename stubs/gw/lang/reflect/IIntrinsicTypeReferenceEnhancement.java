// Stand-in for the platform: the type a feature (e.g. a property) refers to.
package gw.lang.reflect;

public class IIntrinsicTypeReferenceEnhancement {
  public static IType getType(IPropertyInfo feature) {
    return feature == null ? null : feature.getFeatureType();
  }
}
