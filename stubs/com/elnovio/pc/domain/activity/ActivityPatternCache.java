// Stand-in for the platform: the cache of activity patterns.
package com.elnovio.pc.domain.activity;

public class ActivityPatternCache extends com.elnovio.pl.system.dependency.StartableService {
}
