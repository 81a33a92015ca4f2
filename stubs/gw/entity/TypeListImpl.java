// Stand-in for the platform: a typelist type; its typecodes are the TC_ constants of its class.
package gw.entity;

import gw.lang.reflect.java.JavaTypeImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TypeListImpl<T extends TypeKey> extends JavaTypeImpl implements ITypeList<T> {
  private volatile List<T> _keys;

  public TypeListImpl(Class<?> cls) {
    super(cls);
  }

  @SuppressWarnings("unchecked")
  private List<T> keys() {
    List<T> keys = _keys;
    if (keys == null) {
      keys = new ArrayList<>();
      for (Field f : getBackingClass().getFields()) {
        if (Modifier.isStatic(f.getModifiers()) && f.getName().startsWith("TC_") && f.getType() == getBackingClass()) {
          try {
            keys.add((T) f.get(null));
          } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
          }
        }
      }
      Collections.sort(keys);
      _keys = keys;
    }
    return keys;
  }

  @Override
  public List<T> getTypeKeys(boolean includeRetired) {
    List<T> result = new ArrayList<>();
    for (T key : keys()) {
      if (includeRetired || !key.isRetired()) {
        result.add(key);
      }
    }
    return result;
  }

  @Override
  public T getTypeKey(String code) {
    for (T key : keys()) {
      if (key.getCode().equals(code)) {
        return key;
      }
    }
    return null;
  }
}
