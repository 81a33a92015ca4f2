// Stand-in for the platform: a property of a type, read and written through its accessor.
package gw.lang.reflect;

public interface IPropertyInfo {
  String getName();

  String getDisplayName();

  IType getOwnersType();

  IType getFeatureType();

  IPropertyAccessor getAccessor();

  boolean isWritable();

  /** The description of the property; here its display name. */
  default String getDescription() {
    return getDisplayName();
  }
}
