// Stand-in for the platform: a type of the scripting runtime, a thin wrapper over a Java class.
package gw.lang.reflect;

public interface IType {
  String getName();

  String getRelativeName();

  String getDisplayName();

  String getNamespace();

  Class<?> getBackingClass();

  IType getSupertype();

  boolean isAssignableFrom(IType type);

  boolean isArray();

  IType getArrayType();

  IType getComponentType();

  Object makeArrayInstance(int length);

  ITypeInfo getTypeInfo();

  IType getParameterizedType(IType... typeParams);

  default boolean isPrimitive() {
    return getBackingClass() != null && getBackingClass().isPrimitive();
  }
}
