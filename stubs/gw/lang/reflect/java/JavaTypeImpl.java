// Stand-in for the platform: the type of a plain Java class.
package gw.lang.reflect.java;

import gw.lang.reflect.IPropertyAccessor;
import gw.lang.reflect.IPropertyInfo;
import gw.lang.reflect.IType;
import gw.lang.reflect.ITypeInfo;
import gw.lang.reflect.TypeSystem;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JavaTypeImpl implements IJavaType, ITypeInfo {
  private final Class<?> _class;
  private volatile Map<String, IPropertyInfo> _properties;

  public JavaTypeImpl(Class<?> cls) {
    _class = cls;
  }

  @Override
  public Class<?> getIntrinsicClass() {
    return _class;
  }

  @Override
  public Class<?> getBackingClass() {
    return _class;
  }

  @Override
  public String getName() {
    return _class.isArray() ? getComponentType().getName() + "[]" : _class.getName().replace('$', '.');
  }

  @Override
  public String getRelativeName() {
    return _class.isArray() ? getComponentType().getRelativeName() + "[]" : _class.getSimpleName();
  }

  @Override
  public String getDisplayName() {
    return getRelativeName();
  }

  @Override
  public IType getSupertype() {
    return _class.getSuperclass() == null ? null : TypeSystem.get(_class.getSuperclass());
  }

  @Override
  public boolean isAssignableFrom(IType type) {
    return type != null && TypeSystem.box(_class).isAssignableFrom(TypeSystem.box(type.getBackingClass()));
  }

  @Override
  public IType getArrayType() {
    return TypeSystem.get(Array.newInstance(_class, 0).getClass());
  }

  @Override
  public IType getComponentType() {
    return _class.isArray() ? TypeSystem.get(_class.getComponentType()) : null;
  }

  @Override
  public ITypeInfo getTypeInfo() {
    return this;
  }

  /**
   * This stub ignores the type parameters and returns the same type; in the platform, a generic
   * Java type with type parameters gives a separate parameterized type.
   */
  @Override
  public IType getParameterizedType(IType... typeParams) {
    return this;
  }

  @Override
  public List<? extends IPropertyInfo> getProperties() {
    return new ArrayList<>(properties().values());
  }

  @Override
  public IPropertyInfo getProperty(CharSequence name) {
    return name == null ? null : properties().get(name.toString());
  }

  private Map<String, IPropertyInfo> properties() {
    Map<String, IPropertyInfo> props = _properties;
    if (props == null) {
      props = new LinkedHashMap<>();
      for (Method m : _class.getMethods()) {
        String name = propertyName(m);
        if (name != null && !Modifier.isStatic(m.getModifiers()) && !props.containsKey(name)) {
          props.put(name, createPropertyInfo(name, m));
        }
      }
      _properties = props;
    }
    return props;
  }

  private static String propertyName(Method m) {
    if (m.getParameterCount() != 0 || m.getReturnType() == void.class || m.getName().equals("getClass")) {
      return null;
    }
    String n = m.getName();
    if (n.startsWith("get") && n.length() > 3) {
      return n.substring(3);
    }
    if (n.startsWith("is") && n.length() > 2 && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
      return n.substring(2);
    }
    return null;
  }

  protected IPropertyInfo createPropertyInfo(String name, Method getter) {
    return new JavaPropertyInfo(this, name, getter);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof JavaTypeImpl && ((JavaTypeImpl) o)._class == _class;
  }

  @Override
  public int hashCode() {
    return _class.hashCode();
  }

  @Override
  public String toString() {
    return getName();
  }

  /**
   * A property read through its getter and written through its setter, found by name.
   */
  public static class JavaPropertyInfo implements IPropertyInfo, IPropertyAccessor {
    private final IType _owner;
    private final String _name;
    private final Method _getter;

    public JavaPropertyInfo(IType owner, String name, Method getter) {
      _owner = owner;
      _name = name;
      _getter = getter;
    }

    @Override
    public String getName() {
      return _name;
    }

    @Override
    public String getDisplayName() {
      return _name;
    }

    @Override
    public IType getOwnersType() {
      return _owner;
    }

    @Override
    public IType getFeatureType() {
      return TypeSystem.get(_getter.getReturnType());
    }

    @Override
    public IPropertyAccessor getAccessor() {
      return this;
    }

    @Override
    public boolean isWritable() {
      return setter() != null;
    }

    @Override
    public Object getValue(Object ctx) {
      try {
        return _getter.invoke(ctx);
      } catch (ReflectiveOperationException e) {
        throw new RuntimeException("Cannot read " + _name + " of " + _owner, e);
      }
    }

    @Override
    public void setValue(Object ctx, Object value) {
      Method setter = setter();
      if (setter == null) {
        throw new UnsupportedOperationException("Property " + _name + " of " + _owner + " is read-only");
      }
      try {
        setter.invoke(ctx, value);
      } catch (ReflectiveOperationException e) {
        throw new RuntimeException("Cannot write " + _name + " of " + _owner, e);
      }
    }

    private Method setter() {
      for (Method m : _owner.getBackingClass().getMethods()) {
        if (m.getName().equals("set" + _name) && m.getParameterCount() == 1) {
          return m;
        }
      }
      return null;
    }

    @Override
    public String toString() {
      return _owner.getRelativeName() + "." + _name;
    }
  }

  @Override
  public gw.lang.reflect.IConstructorInfo getCallableConstructor(IType... paramTypes) {
    Class<?>[] classes = new Class<?>[paramTypes.length];
    for (int i = 0; i < paramTypes.length; i++) {
      classes[i] = paramTypes[i].getBackingClass();
    }
    try {
      java.lang.reflect.Constructor<?> ctor = _class.getConstructor(classes);
      return () -> args -> {
        try {
          return ctor.newInstance(args);
        } catch (ReflectiveOperationException e) {
          throw new RuntimeException("Cannot make a " + getName(), e);
        }
      };
    } catch (NoSuchMethodException e) {
      return null;
    }
  }
}
