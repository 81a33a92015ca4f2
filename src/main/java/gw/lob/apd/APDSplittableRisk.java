/*
 * Contract for a risk that can be split by date. It lists its split dates and splittable field
 * accessors, takes new split dates, and reports a String for a candidate split date.
 */
package gw.lob.apd;

import gw.lang.reflect.gs.IGosuClassObject;

import java.util.Date;
import java.util.List;

import manifold.internal.runtime.Bootstrap;

public interface APDSplittableRisk extends IGosuClassObject {

  // Forces the runtime bootstrap when the interface is initialized
  boolean begin$ = begin$();

  static boolean begin$() {
    Bootstrap.init();
    return true;
  }

  public List<Date> getSplitDates();
  public APDFieldAccessor[] getSplittableFields();
  public void addSplitDate(Date date);
  public String canSplitOnDate(Date date);

}
