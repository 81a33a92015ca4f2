// Stand-in for the platform: the effective-dated versions of a risk exposure (one in memory).
package entity.windowed;

import entity.APDRiskExposure;

import java.util.List;

public class APDRiskExposureVersionList {
  private final APDRiskExposure _bean;

  public APDRiskExposureVersionList(APDRiskExposure bean) {
    _bean = bean;
  }

  public List<APDRiskExposure> getAllVersions() {
    return List.of(_bean);
  }
}
