// Stand-in for the platform: a configuration parameter with its default and bounds. A parameter takes
// the value the settings file (config.properties) gives it, else its default; only a dynamic one can be
// given a value while the server runs.
package gw.api.system;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.Properties;

public abstract class ParameterKey<T> {
  private static final Properties SETTINGS = new Properties();

  static {
    try (InputStream in = ParameterKey.class.getResourceAsStream("/config.properties")) {
      if (in != null) {
        SETTINGS.load(in);
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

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
    String setting = SETTINGS.getProperty(name);
    _value = setting == null ? defaultValue : fromSetting(setting);
    allKeys.put(name, this);
  }

  public String getName() {
    return _name;
  }

  public T getValue() {
    return _value;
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

  /** The value of the settings file's text for this parameter. */
  protected T fromSetting(String text) {
    throw new IllegalArgumentException("Parameter " + _name + " takes no value from config.properties");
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
