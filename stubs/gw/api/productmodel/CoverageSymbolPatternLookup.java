// Stand-in for the platform: finds the coverage symbol patterns of the loaded product model.
package gw.api.productmodel;

import com.elnovio.pc.system.dependency.PCDependencies;

public class CoverageSymbolPatternLookup {
  /** The loaded coverage symbol pattern of the public id, or null. */
  public static CoverageSymbolPattern getByPublicID(String publicId) {
    return PCDependencies.getProductModel().getPatternByPublicId(publicId, CoverageSymbolPattern.class);
  }
}
