package gw.lob.apd;

import gw.lang.reflect.IPropertyAccessor;
import gw.lang.reflect.gs.IGosuClassObject;

import manifold.internal.runtime.Bootstrap;

/**
 * A property accessor that also reports the name of the field it reads and writes.
 */
public interface APDFieldAccessor extends IGosuClassObject, IPropertyAccessor {

  // Forces the runtime bootstrap when the interface is initialized
  boolean begin$ = begin$();

  static boolean begin$() {
    Bootstrap.init();
    return true;
  }

  public String getName();

}
