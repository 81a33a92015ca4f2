// Stand-in for the platform: the cache of team statistics.
package com.elnovio.pc.system.statistics;

public class StatsCache extends com.elnovio.pl.system.dependency.StartableService {
}
