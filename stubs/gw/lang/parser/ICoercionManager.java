// Stand-in for the platform: converts values between the types of the scripting runtime.
package gw.lang.parser;

import gw.lang.reflect.IType;

public interface ICoercionManager {
  /** The value as a string; null stays null. */
  String makeStringFrom(Object value);

  /** The value converted to the type; throws ClassCastException when there is no conversion. */
  Object convertValue(Object value, IType type);
}
