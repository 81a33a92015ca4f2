/*
 * Supplies the dev-build module prefix {"app-pc", "pc-apd-genlob-content"}, used by
 * Generator.createPath, and the Gosu runtime type lookup once manifold is bootstrapped.
 */
package gw.apd.model.generate;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.IGosuClassObject;

import manifold.internal.runtime.Bootstrap;

public abstract class GeneratorBase implements IGosuClassObject {
  static {
    Bootstrap.init();
  }

  public final String[] getOverrideModulePath() {
    return new String[]{"app-pc", "pc-apd-genlob-content"};
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
