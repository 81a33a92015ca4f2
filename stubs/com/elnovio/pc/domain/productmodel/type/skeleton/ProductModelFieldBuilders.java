// Stand-in for the platform: declares the fields of a product-model class.
package com.elnovio.pc.domain.productmodel.type.skeleton;

import gw.api.productmodel.ProductModelArrayField;
import gw.api.productmodel.ProductModelDisplayKey;
import gw.api.productmodel.ProductModelField;

public class ProductModelFieldBuilders<T> {
  private final Class<T> _owner;

  public ProductModelFieldBuilders(Class<T> owner) {
    _owner = owner;
  }

  public <V> ProductModelField<V, T> field(String name, Class<V> valueClass) {
    return fieldBuilder(name, valueClass).build();
  }

  public <V> ProductModelField<V, T> requiredField(String name, Class<V> valueClass) {
    return fieldBuilder(name, valueClass).required().build();
  }

  public <V> FieldBuilder<V, T> fieldBuilder(String name, Class<V> valueClass) {
    return new FieldBuilder<>(_owner, name, valueClass);
  }

  public ProductModelDisplayKey<T> displayKey(String name, DisplayKeyPathBlock path) {
    return new ProductModelDisplayKey<>(_owner, name, path, false);
  }

  public ProductModelDisplayKey<T> requiredDisplayKey(String name, DisplayKeyPathBlock path) {
    return new ProductModelDisplayKey<>(_owner, name, path, true);
  }

  /** An array of child objects; fk names the children's link to the owner. */
  public <E> ProductModelArrayField<E, T> array(String name, Class<E> elementClass, String fk) {
    return new ProductModelArrayField<>(_owner, name, elementClass, fk);
  }

  public static class FieldBuilder<V, T> {
    private final Class<T> _owner;
    private final String _name;
    private final Class<V> _valueClass;
    private boolean _required;
    private boolean _storedAsChild;

    FieldBuilder(Class<T> owner, String name, Class<V> valueClass) {
      _owner = owner;
      _name = name;
      _valueClass = valueClass;
    }

    FieldBuilder<V, T> required() {
      _required = true;
      return this;
    }

    /** The value is the text of a child element rather than an attribute. */
    public FieldBuilder<V, T> storedAsChild() {
      _storedAsChild = true;
      return this;
    }

    public ProductModelField<V, T> build() {
      return new ProductModelField<>(_owner, _name, _valueClass, _required, _storedAsChild);
    }
  }
}
