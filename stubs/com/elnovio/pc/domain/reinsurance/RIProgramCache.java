// Stand-in for the platform: the cache of reinsurance programs.
package com.elnovio.pc.domain.reinsurance;

public class RIProgramCache extends com.elnovio.pl.system.dependency.StartableService {
}
