// Stand-in for the platform: the properties of a type.
package gw.lang.reflect;

import java.util.List;

public interface ITypeInfo {
  List<? extends IPropertyInfo> getProperties();

  IPropertyInfo getProperty(CharSequence name);

  String getDisplayName();
}
