// Stand-in for the platform: the effective-dated versions of a manual policy line (one in memory).
package entity.windowed;

import entity.APDManualPolicyLine;
import entity.APDRiskCoverable;

import java.util.ArrayList;
import java.util.List;

public class APDManualPolicyLineVersionList {
  private final APDManualPolicyLine _bean;

  public APDManualPolicyLineVersionList(APDManualPolicyLine bean) {
    _bean = bean;
  }

  public List<APDRiskCoverableVersionList> getRiskCoverables() {
    List<APDRiskCoverableVersionList> result = new ArrayList<>();
    for (APDRiskCoverable c : _bean.getRiskCoverables()) {
      result.add(c.getVersionList());
    }
    return result;
  }
}
