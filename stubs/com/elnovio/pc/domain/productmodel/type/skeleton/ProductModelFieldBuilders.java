// Stand-in for the platform: makes the field definitions of a product model type.
package com.elnovio.pc.domain.productmodel.type.skeleton;

import gw.api.productmodel.ProductModelArrayField;
import gw.api.productmodel.ProductModelDisplayKey;
import gw.api.productmodel.ProductModelField;
import gw.xml.parser2.PLXMLNode;

/**
 * A field is read from the object's XML node: from the attribute of its name, or, when stored as a
 * child, from the text of the child element of its name.
 */
public class ProductModelFieldBuilders<O> {
  private final Class<O> _owner;

  public ProductModelFieldBuilders(Class<O> owner) {
    _owner = owner;
  }

  public <V> ProductModelField<V, O> field(String name, Class<V> type) {
    return fieldBuilder(name, type).build();
  }

  public <V> ProductModelField<V, O> requiredField(String name, Class<V> type) {
    FieldBuilder<V, O> builder = fieldBuilder(name, type);
    builder._required = true;
    return builder.build();
  }

  public <V> FieldBuilder<V, O> fieldBuilder(String name, Class<V> type) {
    return new FieldBuilder<>(_owner, name, type);
  }

  public ProductModelDisplayKey<O> displayKey(String name, DisplayKeyPathBlock path) {
    return new DisplayKey<>(_owner, name, path, false);
  }

  public ProductModelDisplayKey<O> requiredDisplayKey(String name, DisplayKeyPathBlock path) {
    return new DisplayKey<>(_owner, name, path, true);
  }

  public <E> ProductModelArrayField<E, O> array(String name, Class<E> elementType, String backLink) {
    return new ArrayField<>(_owner, name, elementType, backLink);
  }

  public static final class FieldBuilder<V, O> {
    private final Class<O> _owner;
    private final String _name;
    private final Class<V> _type;
    private boolean _required;
    private boolean _storedAsChild;
    private int _priority;

    FieldBuilder(Class<O> owner, String name, Class<V> type) {
      _owner = owner;
      _name = name;
      _type = type;
    }

    public FieldBuilder<V, O> withPriority(int priority) {
      _priority = priority;
      return this;
    }

    public FieldBuilder<V, O> storedAsChild() {
      _storedAsChild = true;
      return this;
    }

    public ProductModelField<V, O> build() {
      return new Field<>(_owner, _name, _type, _required, _storedAsChild, _priority);
    }
  }

  record Field<V, O>(Class<O> owner, String name, Class<V> type, boolean required, boolean storedAsChild, int priority)
      implements ProductModelField<V, O> {
    @Override
    public V getFromXMLNode(PLXMLNode node) {
      PLXMLNode child = storedAsChild ? node.getChild(name) : null;
      String raw = storedAsChild ? (child == null ? null : child.getText()) : node.getAttributeValue(name);
      if (raw == null || type == String.class) {
        return type.cast(raw);
      }
      try {
        return type.getConstructor(String.class).newInstance(raw);
      } catch (ReflectiveOperationException e) {
        throw new IllegalArgumentException("Cannot read field " + name + " of " + owner.getSimpleName() + " from '" + raw + "'", e);
      }
    }

    @Override
    public String getName() {
      return name;
    }

    @Override
    public Class<V> getPropertyType() {
      return type;
    }
  }

  record DisplayKey<O>(Class<O> owner, String name, DisplayKeyPathBlock path, boolean required) implements ProductModelDisplayKey<O> {
    @Override
    public String getName() {
      return name;
    }
  }

  record ArrayField<E, O>(Class<O> owner, String name, Class<E> elementType, String backLink) implements ProductModelArrayField<E, O> {
    @Override
    public String getName() {
      return name;
    }

    @Override
    public String getBackLink() {
      return backLink;
    }
  }
}
