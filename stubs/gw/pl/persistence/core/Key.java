// Stand-in for the platform: the id of a bean, its entity type and a number.
package gw.pl.persistence.core;

import gw.lang.reflect.IType;

import java.util.Objects;

public final class Key implements Comparable<Key> {
  private final IType _type;
  private final long _value;

  public Key(IType type, long value) {
    _type = type;
    _value = value;
  }

  public IType getEntityType() {
    return _type;
  }

  public long getValue() {
    return _value;
  }

  /** Ids are handed out by the store when a bean is made, so none is temporary. */
  public boolean isTemporary() {
    return false;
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
