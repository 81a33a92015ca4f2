// Stand-in for the platform: the base of an entity's implementation class; it acts on its owner bean.
package com.elnovio.pl.system.entity.proxy;

import entity.KeyableBean;

import gw.api.database.Restriction;
import gw.entity.IEntityType;
import gw.lang.reflect.IPropertyInfo;
import gw.pl.persistence.core.Bundle;
import gw.pl.persistence.core.Key;
import gw.transaction.Transaction;

public abstract class AbstractEditableRetireableBeanProxy {
  private final KeyableBean _owner;

  protected AbstractEditableRetireableBeanProxy(KeyableBean owner) {
    _owner = owner;
  }

  protected KeyableBean getOwner() {
    return _owner;
  }

  public Key getID() {
    return _owner.getID();
  }

  public Bundle getBundle() {
    return _owner.getBundle();
  }

  public IEntityType getIntrinsicType() {
    return _owner.getIntrinsicType();
  }

  public boolean isTemporary() {
    return _owner.getID().isTemporary();
  }

  public boolean isFieldChanged(IPropertyInfo prop) {
    return _owner.isFieldChanged(prop.getName());
  }

  /** The value before this bundle's changes; a link gives the id of the bean it pointed at. */
  public Object getOriginalValue(IPropertyInfo prop) {
    return Restriction.normalize(_owner.getOriginalValue(prop.getName()));
  }

  /** The owner is removed: deleted in the running transaction's bundle, else in its own. */
  public void removed() {
    Bundle current = Transaction.getCurrent();
    (current != null ? current : _owner.getBundle()).delete(_owner);
  }

  /** A new bean of the owner's type in the bundle with the owner's field values, less its public id. */
  protected KeyableBean createNewBeanFromData(Bundle bundle, boolean keepPublicID) {
    KeyableBean copy = (KeyableBean) bundle.newBeanInstance(_owner.getIntrinsicType());
    for (String name : _owner.getFieldNames()) {
      if (keepPublicID || !name.equals("PublicID")) {
        copy.setFieldValue(name, _owner.getFieldValue(name));
      }
    }
    return copy;
  }
}
