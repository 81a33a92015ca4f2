package gw.apd.model;

import entity.APDField;
import entity.APDRiskCoverable;
import entity.APDRiskField;

import gw.apd.policy.APDDataFieldEnhancement;

import manifold.internal.runtime.Bootstrap;

public class APDFieldEnhancement {
  static {
    Bootstrap.init();
  }

  /** A risk field of the field on the risk coverable, in its branch, with its default. */
  public static APDRiskField buildField(APDField $that$, APDRiskCoverable riskCoverable) {
    APDRiskField rf = new APDRiskField(riskCoverable.getBranch());
    rf.setAttribute($that$);
    riskCoverable.addToRiskFields(rf);
    APDDataFieldEnhancement.setDefault(rf);
    return rf;
  }
}
