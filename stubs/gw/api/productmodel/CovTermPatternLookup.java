// Stand-in for the platform: finds CovTermPattern patterns of the loaded product model.
package gw.api.productmodel;

import com.elnovio.pc.system.dependency.PCDependencies;

public class CovTermPatternLookup {
  public static CovTermPattern getByCodeIdentifier(String codeIdentifier) {
    return PCDependencies.getProductModel().getPatternByCodeIdentifier(codeIdentifier, CovTermPattern.class);
  }
}
