// Stand-in for the platform: builds the metadata a product model class registers.
package com.elnovio.pc.domain.productmodel.type.skeleton;

import gw.api.productmodel.ProductModelField;
import gw.entity.EntityTypeRef;

import java.util.List;

public class ProductModelInfoBuilder<T> {
  final Class<T> _class;
  final String _builderName;
  boolean _abstract;
  EntityTypeRef<?> _lookupType;
  String _lookupBuilderName;
  NamedLookupTableSource _lookupTableSource;
  Class<?> _selectionClass;
  ProductModelField<String, ?> _selectionKey;
  ProductModelField<?, ?> _parentField;
  List<ProductModelField<?, ?>> _transientFields = List.of();
  List<ProductModelField<?, ?>> _lockedFields = List.of();
  boolean _lockedInProduction;

  public ProductModelInfoBuilder(Class<T> cls, String builderName) {
    _class = cls;
    _builderName = builderName;
  }

  public ProductModelInfoBuilder<T> withAbstract(boolean isAbstract) {
    _abstract = isAbstract;
    return this;
  }

  public ProductModelInfoBuilder<T> withLookupType(EntityTypeRef<?> lookupType, String lookupBuilderName, NamedLookupTableSource source) {
    _lookupType = lookupType;
    _lookupBuilderName = lookupBuilderName;
    _lookupTableSource = source;
    return this;
  }

  public ProductModelInfoBuilder<T> withOfferingSelectionClass(Class<?> selectionClass, ProductModelField<String, ?> key) {
    _selectionClass = selectionClass;
    _selectionKey = key;
    return this;
  }

  public ProductModelInfoBuilder<T> withParentField(ProductModelField<?, ?> field) {
    _parentField = field;
    return this;
  }

  public ProductModelInfoBuilder<T> withTransientFields(ProductModelField<?, ?>... fields) {
    _transientFields = List.of(fields);
    return this;
  }

  public ProductModelInfoBuilder<T> withLockedInProduction(boolean locked) {
    _lockedInProduction = locked;
    return this;
  }

  public ProductModelInfoBuilder<T> withLockedFields(ProductModelField<?, ?>... fields) {
    _lockedFields = List.of(fields);
    return this;
  }

  public ProductModelInfo build() {
    return new ProductModelInfo(this);
  }
}
