// Stand-in for the platform: a configuration parameter with its default and bounds. Only a
// dynamic parameter can be given a value while the server runs; the others keep their default.
package gw.api.system;

import java.util.Map;

public abstract class ParameterKey<T> {
  private final String _name;
  private final boolean _serverSpecific;
  private final T _default;
  private boolean _nullOK;
  private boolean _dynamic;
  private T _value;

  protected ParameterKey(Map<String, ParameterKey> allKeys, String name, boolean serverSpecific, T defaultValue) {
    _name = name;
    _serverSpecific = serverSpecific;
    _default = defaultValue;
    _value = defaultValue;
    allKeys.put(name, this);
  }

  public String getName() {
    return _name;
  }

  public boolean isServerSpecific() {
    return _serverSpecific;
  }

  public T getDefault() {
    return _default;
  }

  public T getValue() {
    return _value;
  }

  public boolean isDynamic() {
    return _dynamic;
  }

  public boolean isNullOK() {
    return _nullOK;
  }

  /** Sets the value of a dynamic parameter, after checking it against the parameter's bounds. */
  public synchronized void setValue(T value) {
    if (!_dynamic) {
      throw new IllegalStateException("Parameter " + _name + " is not dynamic");
    }
    if (value == null && !_nullOK) {
      throw new IllegalArgumentException("Parameter " + _name + " may not be null");
    }
    validate(value);
    _value = value;
  }

  /** Throws IllegalArgumentException when the value lies outside the parameter's bounds. */
  protected void validate(T value) {
  }

  public ParameterKey<T> nullOK() {
    _nullOK = true;
    return this;
  }

  protected void makeDynamic() {
    _dynamic = true;
  }

  @Override
  public String toString() {
    return _name;
  }

  /** Makes the parameter refuse null. */
  protected void makeRequired() {
    _nullOK = false;
  }
}
