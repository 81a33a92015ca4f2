// Stand-in for the platform: the effective-dated versions of a risk coverable (one in memory).
package entity.windowed;

import entity.APDRiskCoverable;
import entity.APDRiskExposure;

import java.util.ArrayList;
import java.util.List;

public class APDRiskCoverableVersionList {
  private final APDRiskCoverable _bean;

  public APDRiskCoverableVersionList(APDRiskCoverable bean) {
    _bean = bean;
  }

  public List<APDRiskCoverable> getAllVersions() {
    return List.of(_bean);
  }

  public List<APDRiskExposureVersionList> getRiskExposures() {
    List<APDRiskExposureVersionList> result = new ArrayList<>();
    for (APDRiskExposure e : _bean.getRiskExposures()) {
      result.add(e.getVersionList());
    }
    return result;
  }
}
