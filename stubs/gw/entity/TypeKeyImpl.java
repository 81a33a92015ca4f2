// Stand-in for the platform: the base of the generated typecodes: a code, name and priority.
package gw.entity;

import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;

public abstract class TypeKeyImpl implements TypeKey {
  private final String _code;
  private final String _name;
  private final int _priority;
  private final boolean _retired;

  protected TypeKeyImpl(String code, String name, int priority) {
    this(code, name, priority, false);
  }

  protected TypeKeyImpl(String code, String name, int priority, boolean retired) {
    _code = code;
    _name = name;
    _priority = priority;
    _retired = retired;
  }

  @Override
  public String getCode() {
    return _code;
  }

  @Override
  public String getName() {
    return _name;
  }

  @Override
  public String getDisplayName() {
    // In this stub, the display name and the description both return the typecode's name, whereas
    // the platform's typecodes carry their own display name and description.
    return _name;
  }

  @Override
  public String getDescription() {
    return _name;
  }

  @Override
  public int getPriority() {
    return _priority;
  }

  @Override
  public boolean isRetired() {
    return _retired;
  }

  @Override
  public IType getIntrinsicType() {
    return TypeSystem.get(getClass());
  }

  @Override
  public int compareTo(TypeKey o) {
    int c = Integer.compare(_priority, o.getPriority());
    return c != 0 ? c : _code.compareTo(o.getCode());
  }

  @Override
  public String toString() {
    return _name;
  }
}
