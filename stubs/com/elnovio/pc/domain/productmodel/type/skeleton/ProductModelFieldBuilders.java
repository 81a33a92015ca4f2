// Stand-in for the platform: declares the fields of a product model type.
package com.elnovio.pc.domain.productmodel.type.skeleton;

import gw.api.productmodel.ProductModelArrayField;
import gw.api.productmodel.ProductModelDisplayKey;
import gw.api.productmodel.ProductModelField;

public class ProductModelFieldBuilders<P> {
  private final Class<P> _owner;

  public ProductModelFieldBuilders(Class<P> owner) {
    _owner = owner;
  }

  public <V> ProductModelField<V, P> field(String name, Class<V> type) {
    return new ProductModelField<>(_owner, name, type, false);
  }

  public <V> ProductModelField<V, P> requiredField(String name, Class<V> type) {
    return new ProductModelField<>(_owner, name, type, true);
  }

  public ProductModelDisplayKey<P> displayKey(String name, DisplayKeyPathBlock path) {
    return new ProductModelDisplayKey<>(name, path);
  }

  public ProductModelDisplayKey<P> requiredDisplayKey(String name, DisplayKeyPathBlock path) {
    return new ProductModelDisplayKey<>(name, path);
  }

  public <E> ProductModelArrayField<E, P> array(String name, Class<E> elementType, String foreignKey) {
    return new ProductModelArrayField<>(name, elementType, foreignKey);
  }

  public <V> FieldBuilder<V> fieldBuilder(String name, Class<V> type) {
    return new FieldBuilder<>(name, type);
  }

  /** A field with options: its priority and whether it is stored as a child element. */
  public class FieldBuilder<V> {
    private final String _name;
    private final Class<V> _type;

    FieldBuilder(String name, Class<V> type) {
      _name = name;
      _type = type;
    }

    public FieldBuilder<V> withPriority(int priority) {
      return this;
    }

    public FieldBuilder<V> storedAsChild() {
      return this;
    }

    public ProductModelField<V, P> build() {
      return field(_name, _type);
    }
  }
}
