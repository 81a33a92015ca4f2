// Stand-in for the platform: reaches the availability lookup tables of the running server.
package com.elnovio.pc.domain.availability;

import com.elnovio.pc.system.dependency.PCDependencies;
import com.elnovio.pc.system.lookuptables.AvailabilityLookupTableManager;

public class AvailabilityContextScopeInternal {
  public static AvailabilityLookupTableManager getAvailabilityLookupTableManager() {
    return PCDependencies.getAvailabilityLookupTableManager();
  }
}
