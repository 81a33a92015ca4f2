// Stand-in for the platform: finds the clause patterns of the loaded product model.
package gw.api.productmodel;

import com.elnovio.pc.system.dependency.PCDependencies;

public class ClausePatternLookup {
  public static ClausePattern getByCodeIdentifier(String codeIdentifier) {
    return PCDependencies.getProductModel().getPatternByCodeIdentifier(ClausePattern.class, codeIdentifier);
  }
}
