package gw.apd.model;

import entity.APDExposureField;
import entity.APDRiskExposure;
import entity.APDRiskExposureField;

import gw.apd.policy.APDDataFieldEnhancement;

import manifold.internal.runtime.Bootstrap;

public class APDExposureFieldEnhancement {
  static {
    Bootstrap.init();
  }

  /** A risk exposure field of the field on the risk exposure, in its branch, with its default. */
  public static APDRiskExposureField buildField(APDExposureField $that$, APDRiskExposure riskExposure) {
    APDRiskExposureField rf = new APDRiskExposureField(riskExposure.getBranch());
    rf.setAttribute($that$);
    riskExposure.addToFields(rf);
    APDDataFieldEnhancement.setDefault(rf);
    return rf;
  }
}
