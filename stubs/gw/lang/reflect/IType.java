// Stand-in for the platform: a type of the scripting runtime, a thin wrapper over a Java class.
package gw.lang.reflect;

public interface IType {
  String getName();

  String getRelativeName();

  String getDisplayName();

  Class<?> getBackingClass();

  IType getSupertype();

  boolean isAssignableFrom(IType type);

  IType getArrayType();

  IType getComponentType();

  ITypeInfo getTypeInfo();

  IType getParameterizedType(IType... typeParams);

  default boolean isPrimitive() {
    return getBackingClass() != null && getBackingClass().isPrimitive();
  }
}
