// Stand-in for the platform: helpers over the page configuration's types.
package com.elnovio.pl.web.config;

import com.elnovio.pl.web.navigation.Location;

public class PCFTypeUtil {
  /** The widget of the location, or null for a location that has none (one not shown). */
  public static Location getLocationWidget(pcf.api.Location location) {
    return location instanceof Location ? (Location) location : null;
  }
}
