// Stand-in for the platform: a whole-number configuration parameter, with optional bounds.
package gw.api.system;

import java.util.Map;

public class IntegerParameterKey extends ParameterKey<Integer> {
  private final Integer _min;
  private final Integer _max;

  public IntegerParameterKey(Map<String, ParameterKey> allKeys, String name, boolean serverSpecific) {
    this(allKeys, name, serverSpecific, null);
  }

  public IntegerParameterKey(Map<String, ParameterKey> allKeys, String name, boolean serverSpecific, Integer defaultValue) {
    this(allKeys, name, serverSpecific, defaultValue, null, null);
  }

  public IntegerParameterKey(Map<String, ParameterKey> allKeys, String name, boolean serverSpecific, Integer defaultValue, Integer min, Integer max) {
    this(allKeys, name, serverSpecific, defaultValue, min, max, true);
  }

  public IntegerParameterKey(Map<String, ParameterKey> allKeys, String name, boolean serverSpecific, Integer defaultValue, Integer min, Integer max, boolean visible) {
    super(allKeys, name, serverSpecific, defaultValue);
    _min = min;
    _max = max;
  }

  @Override
  protected void validate(Integer value) {
    if (value != null && (_min != null && value < _min || _max != null && value > _max)) {
      throw new IllegalArgumentException("Parameter " + getName() + " must lie between " + _min + " and " + _max + ": " + value);
    }
  }

  public IntegerParameterKey withDynamic() {
    makeDynamic();
    return this;
  }

  public IntegerParameterKey withRequired() {
    makeRequired();
    return this;
  }
}
