/*
 * Lets a risk coverable or risk exposure be split into versions on dates inside its period. Both
 * public constructors pass the risk, its field array and an identifying name to one
 * package-private constructor. The fields feed getSplittableFields, and the name appears in every
 * error message. addSplitDate calls splitVersion only after canSplitOnDate returns no error.
 */
package gw.lob.apd;

import entity.APDDataField;
import entity.APDRiskCoverable;
import entity.APDRiskExposure;
import entity.EffDated;
import entity.PolicyPeriod;

import gw.apd.policy.APDRiskCoverableEnhancement;
import gw.apd.policy.APDRiskExposureEnhancement;
import gw.api.locale.DisplayKey;
import gw.api.util.DisplayableException;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.IGosuClassObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import manifold.internal.runtime.Bootstrap;

/**
 * The split of a risk coverable or risk exposure of a manual line into rating periods: its
 * versions split on dates inside its period, and its fields that split by rating periods are read
 * and written per version through visualize accessors.
 */
public class APDSplittableRiskImpl implements APDSplittableRisk, IGosuClassObject {
  private final EffDated _risk;
  private final APDDataField[] _fields;
  private final String _name;

  static {
    Bootstrap.init();
  }

  public APDSplittableRiskImpl(APDRiskCoverable risk) {
    this(risk, risk.getRiskFields(), APDRiskCoverableEnhancement.getIdentifiers(risk));
  }

  public APDSplittableRiskImpl(APDRiskExposure risk) {
    this(risk, risk.getFields(), APDRiskExposureEnhancement.getIdentifiers(risk));
  }

  APDSplittableRiskImpl(EffDated risk, APDDataField[] fields, String name) {
    _risk = risk;
    _fields = fields;
    _name = name;
  }

  @Override
  public List<Date> getSplitDates() {
    return _risk.getVersionSplitDates();
  }

  @Override
  public APDFieldAccessor[] getSplittableFields() {
    List<APDDataField> splittable = new ArrayList<>();
    for (APDDataField f : _fields) {
      // A field with no attribute is skipped rather than failing, so it never counts as
      // splittable.
      if (f.getAttribute() != null && f.getAttribute().isSplitByRatingPeriods()) {
        splittable.add(f);
      }
    }
    return APDDataFieldArray.getAccessors(splittable.toArray(new APDDataField[0]));
  }

  @Override
  public void addSplitDate(Date date) {
    // Validating first means a refused date leaves the risk unsplit, and the message reaches the
    // user through DisplayableException.
    String error = canSplitOnDate(date);
    if (error != null) {
      throw new DisplayableException(error);
    }
    _risk.splitVersion(date);
  }

  /** Null when the risk can split on the date, else why not. */
  @Override
  public String canSplitOnDate(Date date) {
    // The checks run in a fixed order (no splittable fields, date outside the period, date already
    // split), and the first one that fails supplies the message.
    if (getSplittableFields().length == 0) {
      return DisplayKey.get("APDSplittableRisk.Error.NoSplittableFields", _name);
    }
    PolicyPeriod branch = _risk.getBranch();
    // The risk's own dates are used when set. When either is null, the branch's period bound is
    // used, and with no branch the bound stays null, so any date is refused.
    Date start = _risk.getEffectiveDate() != null ? _risk.getEffectiveDate() : branch == null ? null : branch.getPeriodStart();
    Date end = _risk.getExpirationDate() != null ? _risk.getExpirationDate() : branch == null ? null : branch.getPeriodEnd();
    String day = date == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(date);
    // Both bounds are exclusive, so a date equal to the start or to the end is refused, and so is
    // a null date.
    if (date == null || start == null || end == null || !date.after(start) || !date.before(end)) {
      return DisplayKey.get("APDSplittableRisk.Error.OutsidePeriod", _name, day);
    }
    // List.contains compares with Date.equals, so only the very same instant counts as already
    // split.
    if (getSplitDates().contains(date)) {
      return DisplayKey.get("APDSplittableRisk.Error.AlreadySplit", _name, day);
    }
    return null;
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
