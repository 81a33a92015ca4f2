/*
 * Adapts a property info to APDFieldAccessor. The name comes from the property, and reads and
 * writes go through that property's own accessor on the given context object.
 */
package gw.lob.apd;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.IGosuClassObject;

import manifold.internal.runtime.Bootstrap;

public class APDInstalledSplitFieldAccessor implements APDFieldAccessor, IGosuClassObject {

  gw.lang.reflect.IPropertyInfo _propInfo;

  static {
    Bootstrap.init();
  }

  public APDInstalledSplitFieldAccessor(gw.lang.reflect.IPropertyInfo propInfo) {
    _propInfo = propInfo;
  }

  @Override
  public String getName() {
    // Null only when no property info was given. getValue and setValue have no such check.
    return _propInfo == null ? null : _propInfo.getName();
  }

  @Override
  public Object getValue(Object ctx) {
    return _propInfo.getAccessor().getValue(ctx);
  }

  @Override
  public void setValue(Object ctx, Object value) {
    _propInfo.getAccessor().setValue(ctx, value);
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }

}
