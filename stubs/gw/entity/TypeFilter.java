// Stand-in for the platform: a typelist filter that lists its typecodes.
package gw.entity;

import java.util.List;

public class TypeFilter<T extends TypeKey> implements ITypeFilter {
  private final List<T> _keys;

  @SafeVarargs
  public TypeFilter(T... keys) {
    _keys = List.of(keys);
  }

  @Override
  public List<T> getTypeKeys() {
    return _keys;
  }
}
