// Stand-in for the platform: a product model object made available or not by a script run against a root.
package com.elnovio.pc.domain.productmodel;

import gw.api.productmodel.ProductModelField;

public interface AvailableByScript<T> {
  boolean isAvailableByScript(T root);

  String getAvailabilityScript();

  void setAvailabilityScript(String script);

  ProductModelField getAvailabilityScriptField();
}
