/*
 * Implements the shared behaviour of a syncable field by sending value reads and writes to one
 * property's accessor on an effective-dated entity. Availability is kept in a companion Boolean
 * property, named after the field plus the Avl suffix, and is looked up on the entity's own type
 * at each call. Typed subclasses only supply getType().
 */
package gw.api.productedition.field;

import entity.EffDated;

import gw.entity.IEntityPropertyInfo;
import gw.lang.reflect.IPropertyInfo;

/**
 * Abstract basic class for syncable field implementation
 * Typed values are managed by subclasses.
 */
public abstract class BaseSyncableField<T> implements SyncableField<T> {
  private static final String AVAILABILITY_COLUMN_SUFFIX = "Avl";

  private final IPropertyInfo _propertyInfo;
  private final String _avlPropName;
  private final String _label;

  public BaseSyncableField(IPropertyInfo propertyInfo, String label) {
    _propertyInfo = propertyInfo;
    _label = label;
    // The companion name is fixed at construction. For example, a property named Limit pairs with
    // LimitAvl.
    _avlPropName = propertyInfo.getName() + AVAILABILITY_COLUMN_SUFFIX;
  }

  @Override
  public String getName() {
    return _propertyInfo.getName();
  }

  @Override
  public String getDescription() {
    if (_propertyInfo instanceof IEntityPropertyInfo) {
      return ((IEntityPropertyInfo) _propertyInfo).getDescription_Entity();
    } else {
      return _propertyInfo.getDescription();
    }
  }

  @Override
  public String getLabel() {
    return _label;
  }

  @Override
  public IPropertyInfo getPropertyInfo() {
    return _propertyInfo;
  }

  @Override
  public void setValue(EffDated ctx, T value) {
    _propertyInfo.getAccessor().setValue(ctx, value);
  }

  @Override
  public T getValue(EffDated ctx) {
    // The cast is unchecked, so T is not verified against the stored value here.
    return (T) _propertyInfo.getAccessor().getValue(ctx);
  }

  /**
   * Availability property based on pre-defined naming scheme
   */

  @Override
  public Boolean isAvailable(EffDated effDated) {
    // When the entity's type has no availability property, the field always reads as available,
    // and both make methods below return without writing.
    IPropertyInfo prop = getAvlColumnIPropertyInfo(effDated);
    if (prop == null) {
      return true;
    }
    // Compares by reference with Boolean.FALSE, so a null stored value also counts as available.
    return prop.getAccessor().getValue(effDated) != Boolean.FALSE;
  }

  @Override
  public void makeAvailable(EffDated effDated) {
    IPropertyInfo prop = getAvlColumnIPropertyInfo(effDated);
    if (prop == null) {
      return;
    }
    prop.getAccessor().setValue(effDated, Boolean.TRUE);
  }

  @Override
  public void makeUnavailable(EffDated effDated) {
    IPropertyInfo prop = getAvlColumnIPropertyInfo(effDated);
    if (prop == null) {
      return;
    }
    prop.getAccessor().setValue(effDated, Boolean.FALSE);
  }

  private IPropertyInfo getAvlColumnIPropertyInfo(EffDated effDated) {
    // Resolved against the runtime type of the given entity on every call rather than cached, so
    // the column may exist on one entity subtype and not on another.
    return effDated.getIntrinsicType().getTypeInfo().getProperty(_avlPropName);
  }
}
