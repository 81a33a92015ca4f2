// Stand-in for the platform: the id of a bean, its entity type and a number.
package gw.pl.persistence.core;

import gw.lang.reflect.IType;

import java.util.Objects;

public final class Key implements Comparable<Key> {
  private final IType _type;
  private final long _value;
  private volatile boolean _temporary;

  public Key(IType type, long value) {
    this(type, value, false);
  }

  /** A temporary key is the id of a bean not yet committed. */
  public Key(IType type, long value, boolean temporary) {
    _type = type;
    _value = value;
    _temporary = temporary;
  }

  public IType getEntityType() {
    return _type;
  }

  public long getValue() {
    return _value;
  }

  /** True until the key's bean is first committed. */
  public boolean isTemporary() {
    return _temporary;
  }

  /** Called when the key's bean is first committed. */
  public void committed() {
    _temporary = false;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Key && ((Key) o)._value == _value;
  }

  @Override
  public int hashCode() {
    return Long.hashCode(_value);
  }

  @Override
  public int compareTo(Key o) {
    return Long.compare(_value, o._value);
  }

  @Override
  public String toString() {
    return Objects.toString(_type == null ? null : _type.getRelativeName()) + ":" + _value;
  }
}
