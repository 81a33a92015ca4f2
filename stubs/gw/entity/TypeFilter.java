// Stand-in for the platform: a typefilter of a generated typelist, holding its typecodes in order.
package gw.entity;

import java.util.List;

public final class TypeFilter<T extends TypeKey> implements ITypeFilter {
  private final String _name;
  private final List<T> _keys;

  @SafeVarargs
  public TypeFilter(String name, T... keys) {
    _name = name;
    _keys = List.of(keys);
  }

  @Override
  public String getName() {
    return _name;
  }

  @Override
  public List<T> getTypeKeys() {
    return _keys;
  }
}
