// Stand-in for the platform: the scripting runtime's run-time type and reflection calls.
package gw.internal.gosu.runtime;

import entity.KeyableBean;

import gw.lang.reflect.IPropertyInfo;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class GosuRuntimeMethods {
  /** The type of an object of the tree, for its getIntrinsicType(). */
  public static IType getType(Object o) {
    return TypeSystem.getFromObject(o);
  }

  /** The run-time type of the value ("typeof"). */
  public static IType typeof(Object o) {
    return TypeSystem.getFromObject(o);
  }

  /** Calls the method of cls with those parameter types, on target (null for a static method). */
  public static Object invokeMethod(Class cls, String name, Class[] paramTypes, Object target, Object[] args) {
    for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
      try {
        Method m = c.getDeclaredMethod(name, paramTypes);
        m.setAccessible(true);
        return m.invoke(target, args);
      } catch (NoSuchMethodException e) {
        // look in the superclass
      } catch (InvocationTargetException e) {
        throw rethrow(e.getCause());
      } catch (IllegalAccessException e) {
        throw new RuntimeException(e);
      }
    }
    throw new IllegalArgumentException("No method " + name + " on " + cls.getName());
  }

  /**
   * True when a value of type from can be used as one of type to: it is a subtype, or to is an
   * interface and from has a public method of the same name for each of its abstract methods,
   * taking the same parameters and giving a compatible result.
   */
  public static boolean isStructurallyAssignable(IType to, IType from) {
    if (to == null || from == null) {
      return false;
    }
    if (to.isAssignableFrom(from)) {
      return true;
    }
    Class<?> iface = to.getBackingClass();
    if (!iface.isInterface()) {
      return false;
    }
    for (Method m : iface.getMethods()) {
      if (Modifier.isAbstract(m.getModifiers()) && !hasMethodLike(from.getBackingClass(), m)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Sets a property named at run time: through the type's property, or for an entity without such a
   * property, as a field of the bean.
   */
  public static void setPropertyDynamically(Object target, String name, Object value) {
    IPropertyInfo prop = TypeSystem.getFromObject(target).getTypeInfo().getProperty(name);
    if (prop != null && prop.isWritable()) {
      prop.getAccessor().setValue(target, value);
    } else if (target instanceof KeyableBean) {
      ((KeyableBean) target).setFieldValue(name, value);
    } else {
      throw new IllegalArgumentException("No writable property " + name + " on " + target.getClass().getName());
    }
  }

  private static boolean hasMethodLike(Class<?> cls, Method wanted) {
    for (Method m : cls.getMethods()) {
      if (m.getName().equals(wanted.getName()) && m.getParameterCount() == wanted.getParameterCount()
          && (wanted.getReturnType() == void.class || TypeSystem.box(wanted.getReturnType()).isAssignableFrom(TypeSystem.box(m.getReturnType())))) {
        boolean same = true;
        for (int i = 0; i < m.getParameterCount(); i++) {
          same &= TypeSystem.box(m.getParameterTypes()[i]).isAssignableFrom(TypeSystem.box(wanted.getParameterTypes()[i]));
        }
        if (same) {
          return true;
        }
      }
    }
    return false;
  }

  private static RuntimeException rethrow(Throwable t) {
    if (t instanceof RuntimeException) {
      return (RuntimeException) t;
    }
    if (t instanceof Error) {
      throw (Error) t;
    }
    return new RuntimeException(t);
  }
}
