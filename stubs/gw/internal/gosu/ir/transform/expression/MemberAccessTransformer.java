// Stand-in for the platform: the scripting runtime's creation of a missing entity on a property path.
package gw.internal.gosu.ir.transform.expression;

import entity.KeyableBean;

import gw.lang.reflect.IPropertyInfo;
import gw.lang.reflect.TypeSystem;
import gw.pl.persistence.core.Bundle;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class MemberAccessTransformer {
  /**
   * Makes a new instance of the property's type, in the root's bundle, sets it as the property of
   * root and returns it. The owner is the root's type, or an enhancement class whose static
   * get/set methods take root as their first argument.
   */
  public static Object autoCreateEntityInstance(Object root, String ownerTypeName, String propertyName) {
    Class<?> owner = TypeSystem.getByFullName(ownerTypeName).getBackingClass();
    try {
      if (owner.isInstance(root)) {
        IPropertyInfo prop = TypeSystem.getFromObject(root).getTypeInfo().getProperty(propertyName);
        if (prop == null || !prop.isWritable()) {
          throw new IllegalStateException("No writable property " + propertyName + " on " + ownerTypeName);
        }
        Object value = newInstance(prop.getFeatureType().getBackingClass(), root);
        prop.getAccessor().setValue(root, value);
        return value;
      }
      Method getter = staticMethod(owner, "get" + propertyName, 1);
      Method setter = staticMethod(owner, "set" + propertyName, 2);
      if (getter == null || setter == null) {
        throw new IllegalStateException("No writable property " + propertyName + " on " + ownerTypeName);
      }
      Object value = newInstance(getter.getReturnType(), root);
      setter.invoke(null, root, value);
      return value;
    } catch (InvocationTargetException e) {
      throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create " + propertyName + " of " + ownerTypeName, e);
    }
  }

  private static Method staticMethod(Class<?> cls, String name, int paramCount) {
    for (Method m : cls.getMethods()) {
      if (m.getName().equals(name) && m.getParameterCount() == paramCount && Modifier.isStatic(m.getModifiers())) {
        return m;
      }
    }
    return null;
  }

  private static Object newInstance(Class<?> cls, Object root) throws ReflectiveOperationException {
    if (cls.isInterface() || Modifier.isAbstract(cls.getModifiers())) {
      throw new IllegalStateException("Cannot create an instance of " + cls.getName());
    }
    Bundle bundle = root instanceof KeyableBean ? ((KeyableBean) root).getBundle() : null;
    if (bundle != null) {
      for (Constructor<?> c : cls.getDeclaredConstructors()) {
        if (c.getParameterCount() == 1 && c.getParameterTypes()[0].isInstance(bundle)) {
          c.setAccessible(true);
          return c.newInstance(bundle);
        }
      }
    }
    Constructor<?> c = cls.getDeclaredConstructor();
    c.setAccessible(true);
    return c.newInstance();
  }
}
