// Stand-in for the platform: a text configuration parameter, with optional allowed values.
package gw.api.system;

import java.util.Arrays;
import java.util.Map;

public class StringParameterKey extends ParameterKey<String> {
  private final String[] _allowed;
  private Integer _maxLength;

  public StringParameterKey(Map<String, ParameterKey> allKeys, String name, boolean serverSpecific) {
    this(allKeys, name, serverSpecific, null);
  }

  public StringParameterKey(Map<String, ParameterKey> allKeys, String name, boolean serverSpecific, String defaultValue) {
    this(allKeys, name, serverSpecific, defaultValue, null, true);
  }

  public StringParameterKey(Map<String, ParameterKey> allKeys, String name, boolean serverSpecific, String defaultValue, String[] allowed, boolean visible) {
    super(allKeys, name, serverSpecific, defaultValue);
    _allowed = allowed;
  }

  @Override
  protected String fromSetting(String text) {
    return text;
  }

  @Override
  protected void validate(String value) {
    if (value != null && _allowed != null && !Arrays.asList(_allowed).contains(value)) {
      throw new IllegalArgumentException("Parameter " + getName() + " must be one of " + Arrays.toString(_allowed) + ": " + value);
    }
    if (value != null && _maxLength != null && value.length() > _maxLength) {
      throw new IllegalArgumentException("Parameter " + getName() + " may hold at most " + _maxLength + " characters: " + value);
    }
  }

  public StringParameterKey withDynamic() {
    makeDynamic();
    return this;
  }

  public StringParameterKey withRequired() {
    makeRequired();
    return this;
  }

  public StringParameterKey withMaxLength(int maxLength) {
    _maxLength = maxLength;
    validate(getValue());
    return this;
  }
}
