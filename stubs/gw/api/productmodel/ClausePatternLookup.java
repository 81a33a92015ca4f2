// Stand-in for the platform: finds ClausePattern patterns of the loaded product model.
package gw.api.productmodel;

import com.elnovio.pc.system.dependency.PCDependencies;

public class ClausePatternLookup {
  public static ClausePattern getByCodeIdentifier(String codeIdentifier) {
    return PCDependencies.getProductModel().getPatternByCodeIdentifier(codeIdentifier, ClausePattern.class);
  }
}
