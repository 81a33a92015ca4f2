// Stand-in for the platform: the scripting runtime's proxies for objects that match an interface by shape.
package gw.internal.gosu.ir.compiler.bytecode.expression;

import gw.lang.reflect.TypeSystem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class IRMethodCallExpressionCompiler {
  /**
   * An object of the interface whose calls go to the target's public method of the same name
   * that takes the arguments; the Object methods go to the target too.
   */
  public static Object constructProxy(Object target, Class iface) {
    return Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface}, (proxy, method, args) -> {
      Object[] actual = args == null ? new Object[0] : args;
      Method m = findMethod(target.getClass(), method.getName(), actual);
      if (m == null) {
        throw new UnsupportedOperationException(target.getClass().getName() + " has no method " + method.getName() + " for " + iface.getName());
      }
      try {
        m.setAccessible(true);
        return m.invoke(target, actual);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
    });
  }

  private static Method findMethod(Class<?> cls, String name, Object[] args) {
    for (Method m : cls.getMethods()) {
      if (m.getName().equals(name) && m.getParameterCount() == args.length && accepts(m.getParameterTypes(), args)) {
        return m;
      }
    }
    return null;
  }

  private static boolean accepts(Class<?>[] types, Object[] args) {
    for (int i = 0; i < types.length; i++) {
      Class<?> t = TypeSystem.box(types[i]);
      if (args[i] == null ? types[i].isPrimitive() : !t.isInstance(args[i])) {
        return false;
      }
    }
    return true;
  }
}
