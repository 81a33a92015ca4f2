// Stand-in for the platform: the metadata of a product model class, with the fields it declares.
package com.elnovio.pc.domain.productmodel.type.skeleton;

import gw.api.productmodel.ProductModelField;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProductModelInfo {
  private final ProductModelInfoBuilder<?> _b;
  private final List<ProductModelField> _fields;

  ProductModelInfo(ProductModelInfoBuilder<?> builder) {
    _b = builder;
    _fields = collectFields(builder._class);
  }

  public Class<?> getImplementationClass() {
    return _b._class;
  }

  public Class<?> getOfferingSelectionClass() {
    return _b._selectionClass;
  }

  /** The field an offering's selections of this class are keyed by. */
  public ProductModelField<String, ?> getOfferingSelectionKey() {
    return _b._selectionKey;
  }

  /** The fields the class, its superclasses and its interfaces declare; one per name, the nearest declaration first. */
  public List<ProductModelField> getFields() {
    return _fields;
  }

  private static List<ProductModelField> collectFields(Class<?> cls) {
    Map<String, ProductModelField> byName = new LinkedHashMap<>();
    Deque<Class<?>> todo = new ArrayDeque<>(List.of(cls));
    Set<Class<?>> seen = new HashSet<>();
    while (!todo.isEmpty()) {
      Class<?> c = todo.poll();
      if (!seen.add(c)) {
        continue;
      }
      for (Field f : c.getDeclaredFields()) {
        if (Modifier.isStatic(f.getModifiers()) && ProductModelField.class.isAssignableFrom(f.getType())) {
          try {
            f.setAccessible(true);
            ProductModelField field = (ProductModelField) f.get(null);
            byName.putIfAbsent(field.getName(), field);
          } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
          }
        }
      }
      if (c.getSuperclass() != null) {
        todo.add(c.getSuperclass());
      }
      todo.addAll(List.of(c.getInterfaces()));
    }
    return List.copyOf(byName.values());
  }
}
