// Stand-in for the platform: hands a class's private operations to a friend class. The owner
// registers them with init() when it loads; access() loads the owner first.
package com.elnovio.pl.system.internal;

public class FriendAccessor<T> {
  private final Class<?> _owner;
  private volatile T _access;

  public FriendAccessor(Class<?> owner) {
    _owner = owner;
  }

  public void init(T access) {
    _access = access;
  }

  public T access() {
    if (_access == null) {
      try {
        Class.forName(_owner.getName(), true, _owner.getClassLoader());
      } catch (ClassNotFoundException e) {
        throw new IllegalStateException(e);
      }
    }
    return _access;
  }
}
