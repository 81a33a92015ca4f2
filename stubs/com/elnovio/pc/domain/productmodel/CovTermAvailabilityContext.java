// Stand-in for the platform: the context in which the availability of coverage terms is looked up.
package com.elnovio.pc.domain.productmodel;

public class CovTermAvailabilityContext {
}
