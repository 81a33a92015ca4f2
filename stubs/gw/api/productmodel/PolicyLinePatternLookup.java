// Stand-in for the platform: finds PolicyLinePattern patterns of the loaded product model.
package gw.api.productmodel;

import com.elnovio.pc.system.dependency.PCDependencies;

public class PolicyLinePatternLookup {
  public static PolicyLinePattern getByCodeIdentifier(String codeIdentifier) {
    return PCDependencies.getProductModel().getPatternByCodeIdentifier(codeIdentifier, PolicyLinePattern.class);
  }

  public static PolicyLinePattern getByPublicID(String publicId) {
    return PCDependencies.getProductModel().getPatternByPublicId(publicId, PolicyLinePattern.class);
  }
}
