// Stand-in for the platform: a display key kept as a value, resolved when shown.
package com.elnovio.pl.system.locale;

public class DisplayKey {
  private final String _key;

  public DisplayKey(String key) {
    _key = key;
  }

  public String getValue(Object... args) {
    return gw.api.locale.DisplayKey.get(_key, args);
  }

  @Override
  public String toString() {
    return getValue();
  }

  public String localize(Object... args) {
    return getValue(args);
  }

  public String localize() {
    return getValue();
  }
}
