// Stand-in for the platform: the base of the generated entity classes; fields are held by name.
package entity;

import com.elnovio.pl.system.bundle.EntityBundleImpl;
import com.elnovio.pl.system.bundle.ReadOnlyBundle;

import gw.entity.EntityTypeRef;
import gw.entity.IEntityType;
import gw.lang.reflect.TypeSystem;
import gw.pl.persistence.core.Bean;
import gw.pl.persistence.core.BeanStore;
import gw.pl.persistence.core.Bundle;
import gw.pl.persistence.core.Key;
import gw.transaction.Transaction;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public abstract class KeyableBean implements Bean, Cloneable {
  public static final EntityTypeRef<KeyableBean> TYPE = new EntityTypeRef<>(KeyableBean.class);

  private final Key _id;

  private Map<String, Object> _fields = new HashMap<>();

  private Map<String, Object> _original = new HashMap<>();

  private List<String> _events = new ArrayList<>();

  private Bundle _bundle;

  private boolean _new = true;

  /** Made in the current bundle, or in a bundle of its own when there is none. */
  protected KeyableBean() {
    this((Bundle) null);
  }

  protected KeyableBean(Bundle bundle) {
    _id = new Key(TypeSystem.get(getClass()), BeanStore.nextId(), true);
    Bundle target = bundle != null ? bundle : Transaction.getCurrent();
    (target != null ? target : new EntityBundleImpl()).add(this);
  }

  /** Made in the bundle of its owner. */
  protected KeyableBean(KeyableBean owner) {
    this(owner == null ? null : owner.getBundle());
  }

  @Override
  public Key getID() {
    return _id;
  }

  public String getPublicID() {
    return (String) getFieldValue("PublicID");
  }

  public void setPublicID(String value) {
    setFieldValue("PublicID", value);
  }

  public boolean isRetired() {
    return Boolean.TRUE.equals(getFieldValue("Retired"));
  }

  public String getDisplayName() {
    Object name = _fields.get("Name");
    return name != null ? name.toString() : getClass().getSimpleName() + " " + _id.getValue();
  }

  @Override
  public Bundle getBundle() {
    return _bundle;
  }

  /** Called by a bundle when the bean is added to it. */
  public void setBundle(Bundle bundle) {
    _bundle = bundle;
  }

  @Override
  public IEntityType getIntrinsicType() {
    return (IEntityType) TypeSystem.get(getClass());
  }

  @Override
  public Object getFieldValue(String name) {
    return _fields.get(name);
  }

  @Override
  public void setFieldValue(String name, Object value) {
    if (_bundle != null && _bundle.isReadOnly()) {
      throw new IllegalStateException(this + " is read-only; add it to a writable bundle first");
    }
    if (!_new && !_original.containsKey(name)) {
      _original.put(name, _fields.get(name));
    }
    _fields.put(name, value);
    if (_bundle instanceof EntityBundleImpl) {
      ((EntityBundleImpl) _bundle).changed(this);
    }
  }

  public boolean isFieldChanged(String name) {
    return _new ? _fields.get(name) != null : _original.containsKey(name) && !Objects.equals(_original.get(name), _fields.get(name));
  }

  public Object getOriginalValue(String name) {
    return _original.containsKey(name) ? _original.get(name) : (_new ? null : _fields.get(name));
  }

  public Set<String> getChangedFields() {
    Set<String> changed = new java.util.TreeSet<>();
    for (String name : _new ? _fields.keySet() : _original.keySet()) {
      if (isFieldChanged(name)) {
        changed.add(name);
      }
    }
    return changed;
  }

  @Override
  public boolean isNew() {
    return _new;
  }

  /** Removes the bean in the running transaction's bundle, else in its own. */
  @Override
  public void remove() {
    Bundle bundle = Transaction.getCurrent() != null ? Transaction.getCurrent() : _bundle;
    if (bundle == null) {
      throw new IllegalStateException("No bundle to remove " + this + " in");
    }
    bundle.delete(this);
  }

  public void addEvent(String eventName) {
    _events.add(eventName);
  }

  /** The objects that get the bundle's insert and update callbacks for this bean. */
  public List<Object> getCallbackHandlers() {
    return List.of(this);
  }

  /** Called by the bundle once the bean is written to the store. */
  public void committed() {
    if (getPublicID() == null) {
      _fields.put("PublicID", "pc:" + _id.getValue());
    }
    for (String event : _events) {
      BeanStore.publishEvent(this, event);
    }
    _events.clear();
    _original.clear();
    _new = false;
    _id.committed();
  }

  /** Called by a bundle that commits a copy of this stored bean: the stored bean takes the copy's fields. */
  public void takeFieldsOf(KeyableBean copy) {
    _fields = new HashMap<>(copy._fields);
  }

  /**
   * The elements of an array: the beans of the element type whose link named fk points at this
   * bean, from this bean's bundle and from the store, less those removed in the bundle.
   */
  protected <T> T[] getArray(Class<T> elementType, String fk) {
    Map<Object, Boolean> seen = new IdentityHashMap<>();
    List<T> result = new ArrayList<>();
    Collection<? extends Bean> removed = _bundle == null ? List.of() : _bundle.getRemovedBeans();
    if (_bundle != null) {
      for (Bean b : _bundle.getBeans()) {
        collect(b, elementType, fk, seen, result);
      }
    }
    for (T b : BeanStore.all(elementType)) {
      if (!removed.contains(b)) {
        collect((Bean) b, elementType, fk, seen, result);
      }
    }
    result.sort((a, b) -> ((Bean) a).getID().compareTo(((Bean) b).getID()));
    @SuppressWarnings("unchecked")
    T[] array = (T[]) Array.newInstance(elementType, result.size());
    return result.toArray(array);
  }

  private <T> void collect(Bean b, Class<T> elementType, String fk, Map<Object, Boolean> seen, List<T> result) {
    if (elementType.isInstance(b) && !((KeyableBean) b).isRetired() && seen.put(b, Boolean.TRUE) == null) {
      Object owner = b.getFieldValue(fk);
      if (_id.equals(normalizeId(owner))) {
        result.add(elementType.cast(b));
      }
    }
  }

  private static Object normalizeId(Object value) {
    return value instanceof Bean ? ((Bean) value).getID() : value;
  }

  /** Adds an element to an array by pointing its link named fk at this bean. */
  protected void addToArray(String fk, KeyableBean element) {
    if (_bundle != null && element.getBundle() != _bundle) {
      _bundle.add(element);
    }
    element.setFieldValue(fk, this);
  }

  /** Removes an element of an array, which deletes it. */
  protected void removeFromArray(KeyableBean element) {
    element.remove();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof KeyableBean && ((KeyableBean) o)._id.equals(_id);
  }

  @Override
  public int hashCode() {
    return _id.hashCode();
  }

  @Override
  public String toString() {
    return getDisplayName();
  }

  public static final gw.entity.DynamicPropertyRef ID_DYNPROP = new gw.entity.DynamicPropertyRef("ID");

  /** The names of the fields that hold a value. */
  public Set<String> getFieldNames() {
    return new java.util.TreeSet<>(_fields.keySet());
  }

  /**
   * Drops the changes not yet committed and gives the bean as the store holds it (null once
   * deleted); for a read-only copy, a new read-only copy of the committed bean.
   */
  public Bean refresh() {
    if (_bundle != null && _bundle.isReadOnly()) {
      return ReadOnlyBundle.getSharedInstance().loadBean(_id);
    }
    _fields.putAll(_original);
    _original.clear();
    return BeanStore.get(_id);
  }

  /** True when the bean is new or a field of it changed since it was last committed. */
  public boolean isChanged() {
    return _new || !getChangedFields().isEmpty();
  }

  /** A new bean of the same type in the same bundle, with a copy of the fields (less the public id). */
  public KeyableBean copy() {
    try {
      KeyableBean copy = getClass().getConstructor(Bundle.class).newInstance(_bundle);
      _fields.forEach((k, v) -> {
        if (!k.equals("PublicID")) {
          copy.setFieldValue(k, v);
        }
      });
      return copy;
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot copy " + this, e);
    }
  }

  /** A copy of this bean, with its id and stored fields, in no bundle. */
  public KeyableBean cloneBeanForBundleTransfer() {
    try {
      KeyableBean copy = (KeyableBean) super.clone();
      copy._fields = new HashMap<>(_fields);
      copy._original = new HashMap<>();
      copy._events = new ArrayList<>();
      copy._bundle = null;
      copy._new = false;
      return copy;
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  /** A new bean of the entity subtype a subtype key names, in the owner's bundle. */
  protected static <T extends KeyableBean> T newSubtype(gw.entity.TypeKeyImpl subtype, KeyableBean owner) {
    try {
      @SuppressWarnings("unchecked")
      T bean = (T) Class.forName("entity." + subtype.getCode()).getConstructor(KeyableBean.class).newInstance(owner);
      return bean;
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("No entity subtype " + subtype.getCode(), e);
    }
  }
}
