// Stand-in for the platform: what a coverage term's availability is judged in.
package com.elnovio.pc.domain.productmodel;

public interface CovTermAvailabilityContext {
}
