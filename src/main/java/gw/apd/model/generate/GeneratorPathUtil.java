package gw.apd.model.generate;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;

import java.nio.file.Path;

import manifold.internal.runtime.Bootstrap;

public class GeneratorPathUtil extends Generator implements gw.lang.reflect.gs.IGosuClassObject {
  static {
    Bootstrap.init();
  }

  /**
   * Create path for check sum file
   *
   *
   * @param fileName prefix of the check sum file name
   * @return path of the check sum file
   */

  public Path createCheckSumPath(final String fileName) {
    // Dev builds place the file under app-pc/pc-apd-genlob-content, others under
    // modules/configuration. Example: "x" gives x_apd_check_sum.txt.
    return createPath(getModulePath(getOverrideModulePath()), new String[]{(fileName + "_apd_check_sum" + ".txt")});
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
