// Stand-in for the platform: the properties of a type.
package gw.lang.reflect;

import java.util.List;

public interface ITypeInfo {
  List<? extends IPropertyInfo> getProperties();

  IPropertyInfo getProperty(CharSequence name);

  /** The public constructor taking those parameter types (types over a class have them). */
  default IConstructorInfo getCallableConstructor(IType... paramTypes) {
    throw new UnsupportedOperationException("No constructors in " + this);
  }

  String getDisplayName();
}
