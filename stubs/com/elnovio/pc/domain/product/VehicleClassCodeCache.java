// Stand-in for the platform: the cache of vehicle class codes.
package com.elnovio.pc.domain.product;

public class VehicleClassCodeCache extends com.elnovio.pl.system.dependency.StartableService {
}
