// Stand-in for the platform: a reference to a property of a type, by name.
package gw.lang.reflect.features;

import gw.lang.reflect.IPropertyInfo;
import gw.lang.reflect.IType;

public class PropertyReference<R, V> {
  private final IType _rootType;
  private final String _name;

  public PropertyReference(IType rootType, String name) {
    _rootType = rootType;
    _name = name;
  }

  public String getName() {
    return _name;
  }

  public IPropertyInfo getPropertyInfo() {
    IPropertyInfo prop = _rootType.getTypeInfo().getProperty(_name);
    if (prop == null) {
      throw new IllegalArgumentException("No property " + _name + " on " + _rootType.getName());
    }
    return prop;
  }

  @SuppressWarnings("unchecked")
  public V get(R root) {
    return (V) getPropertyInfo().getAccessor().getValue(root);
  }

  public void set(R root, V value) {
    getPropertyInfo().getAccessor().setValue(root, value);
  }
}
