// Stand-in for the platform: finds the type of a class, a name or an object.
package gw.lang.reflect;

import entity.KeyableBean;

import gw.entity.EntityTypeImpl;
import gw.entity.TypeKey;
import gw.entity.TypeListImpl;
import gw.lang.reflect.java.JavaTypeImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TypeSystem {
  private static final Map<Class<?>, IType> TYPES = new ConcurrentHashMap<>();

  private static final Map<String, Class<?>> PRIMITIVES = Map.of(
      "boolean", boolean.class, "int", int.class, "long", long.class, "double", double.class,
      "float", float.class, "short", short.class, "byte", byte.class, "char", char.class, "void", void.class);

  public static IType get(Class<?> cls) {
    return cls == null ? null : TYPES.computeIfAbsent(cls, TypeSystem::create);
  }

  private static IType create(Class<?> cls) {
    if (KeyableBean.class.isAssignableFrom(cls)) {
      return new EntityTypeImpl(cls);
    }
    if (TypeKey.class.isAssignableFrom(cls) && cls != TypeKey.class) {
      return new TypeListImpl(cls);
    }
    return new gw.internal.gosu.parser.GosuClass_Proxy(cls);
  }

  public static IType getByFullName(String fullName) {
    IType type = getByFullNameIfValid(fullName);
    if (type == null) {
      throw new RuntimeException("No type named " + fullName);
    }
    return type;
  }

  /**
   * The module argument is ignored in this stub, and the name is looked up as if none were given;
   * the platform's TypeSystem resolves the name in the module passed.
   */
  public static IType getByFullName(String fullName, String module) {
    return getByFullName(fullName);
  }

  public static IType getByFullNameIfValid(String fullName) {
    if (fullName == null) {
      return null;
    }
    String name = fullName.trim();
    int generic = name.indexOf('<');
    if (generic >= 0) {
      name = name.substring(0, generic) + name.substring(name.lastIndexOf('>') + 1);
    }
    if (name.endsWith("[]")) {
      IType component = getByFullNameIfValid(name.substring(0, name.length() - 2));
      return component == null ? null : component.getArrayType();
    }
    Class<?> primitive = PRIMITIVES.get(name);
    if (primitive != null) {
      return get(primitive);
    }
    String binaryName = name;
    while (true) {
      try {
        return get(Class.forName(binaryName, true, TypeSystem.class.getClassLoader()));
      } catch (ClassNotFoundException e) {
        int dot = binaryName.lastIndexOf('.');
        if (dot < 0) {
          return null;
        }
        // A nested class: the last dot is a '$' in the binary name.
        binaryName = binaryName.substring(0, dot) + "$" + binaryName.substring(dot + 1);
      }
    }
  }

  public static IType getByRelativeName(String relativeName) throws ClassNotFoundException {
    for (String prefix : new String[]{"", "entity.", "typekey.", "java.lang.", "java.util."}) {
      IType type = getByFullNameIfValid(prefix + relativeName);
      if (type != null) {
        return type;
      }
    }
    throw new ClassNotFoundException("No type named " + relativeName);
  }

  public static IType getFromObject(Object o) {
    return o == null ? null : get(o.getClass());
  }

  public static IType getBoxType(IType type) {
    return type == null ? null : get(box(type.getBackingClass()));
  }

  public static Class<?> box(Class<?> cls) {
    if (cls == null || !cls.isPrimitive()) {
      return cls;
    }
    return java.lang.invoke.MethodType.methodType(cls).wrap().returnType();
  }
}
