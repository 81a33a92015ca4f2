// Stand-in for the platform: the manager of the availability lookup tables.
package com.elnovio.pc.system.lookuptables;

public class AvailabilityLookupTableManager extends com.elnovio.pl.system.dependency.StartableService {
  /** The tables are read when the manager starts, so it must run before they can be verified. */
  public void verify() {
    if (!isStarted()) {
      throw new IllegalStateException("The availability lookup tables are verified before they are loaded");
    }
  }
}
