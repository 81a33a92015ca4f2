// Stand-in for the platform: a typefilter, a fixed subset of the typecodes of a typelist.
package gw.entity;

import java.util.List;

public final class TypeFilter<T extends TypeKey> {
  private final List<T> _keys;

  @SafeVarargs
  public TypeFilter(T... keys) {
    _keys = List.of(keys);
  }

  public List<T> getTypeKeys() {
    return _keys;
  }
}
