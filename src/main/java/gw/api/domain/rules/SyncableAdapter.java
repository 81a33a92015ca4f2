package gw.api.domain.rules;

import gw.lang.reflect.IPropertyInfo;

/**
 * An effective-dated object whose properties can each be available or not in the current context
 * (e.g. a clause whose terms an availability column switches off).
 *
 * @param <U> the type of the adapted object
 */
public interface SyncableAdapter<U> {
  /**
   * Whether the property applies to the object in its current context; null when unknown.
   */
  Boolean isAvailable(IPropertyInfo propertyInfo);
}
