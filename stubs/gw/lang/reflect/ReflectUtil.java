// Stand-in for the platform: calls to classes looked up by name.
package gw.lang.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ReflectUtil {
  /** Loads the class by name and calls its static method of that name that takes the arguments. */
  public static Object invokeStaticMethod(String className, String methodName, Object... args) {
    Object[] actual = args == null ? new Object[0] : args;
    Class<?> cls;
    try {
      cls = Class.forName(className, true, ReflectUtil.class.getClassLoader());
    } catch (ClassNotFoundException e) {
      throw new IllegalArgumentException("No class " + className, e);
    }
    for (Method m : cls.getDeclaredMethods()) {
      if (m.getName().equals(methodName) && Modifier.isStatic(m.getModifiers()) && accepts(m.getParameterTypes(), actual)) {
        try {
          m.setAccessible(true);
          return m.invoke(null, actual);
        } catch (InvocationTargetException e) {
          Throwable cause = e.getCause();
          if (cause instanceof Error) {
            throw (Error) cause;
          }
          throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    throw new IllegalArgumentException("No static method " + methodName + " on " + className + " for " + actual.length + " argument(s)");
  }

  private static boolean accepts(Class<?>[] types, Object[] args) {
    if (types.length != args.length) {
      return false;
    }
    for (int i = 0; i < types.length; i++) {
      if (args[i] == null ? types[i].isPrimitive() : !TypeSystem.box(types[i]).isInstance(args[i])) {
        return false;
      }
    }
    return true;
  }
}
