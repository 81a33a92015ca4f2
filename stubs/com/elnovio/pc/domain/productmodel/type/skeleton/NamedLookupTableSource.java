// Stand-in for the platform: the field that names a product model object's availability lookup table.
package com.elnovio.pc.domain.productmodel.type.skeleton;

import gw.api.productmodel.ProductModelField;

public class NamedLookupTableSource {
  private final ProductModelField<String, ?> _nameField;

  public NamedLookupTableSource(ProductModelField<String, ?> nameField) {
    _nameField = nameField;
  }
}
