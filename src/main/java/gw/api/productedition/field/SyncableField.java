/*
 * Contract for reading, writing and toggling the availability of one entity property on an
 * effective-dated entity, together with its name, label, description and kind.
 */
package gw.api.productedition.field;

import entity.EffDated;

import gw.lang.reflect.IPropertyInfo;

public interface SyncableField<T> {
  String getName();
  String getDescription();
  String getLabel();
  SyncableFieldType getType();

  IPropertyInfo getPropertyInfo();

  void setValue(EffDated effDated, T value);
  T getValue(EffDated effDated);
  Boolean isAvailable(EffDated effDated);
  void makeAvailable(EffDated effDated);
  void makeUnavailable(EffDated effDated);
}
