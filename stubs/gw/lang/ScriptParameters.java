// Stand-in for the platform: the script parameters an administrator sets.
package gw.lang;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The values come from the class-path file scriptparameters.properties, read once: "true" and
 * "false" are Booleans, anything else a String. A parameter the file does not set is null.
 */
public class ScriptParameters {
  private static volatile Properties _values;

  public static Object getParameterValue(String name) {
    String value = values().getProperty(name);
    if (value == null) {
      return null;
    }
    String v = value.trim();
    return v.equalsIgnoreCase("true") || v.equalsIgnoreCase("false") ? Boolean.valueOf(v) : value;
  }

  public static Object getScriptValue(String name) {
    return getParameterValue(name);
  }

  private static Properties values() {
    Properties values = _values;
    if (values == null) {
      values = new Properties();
      try (InputStream in = ScriptParameters.class.getClassLoader().getResourceAsStream("scriptparameters.properties")) {
        if (in != null) {
          values.load(in);
        }
      } catch (IOException e) {
        throw new IllegalStateException("Cannot read scriptparameters.properties", e);
      }
      _values = values;
    }
    return values;
  }
}
