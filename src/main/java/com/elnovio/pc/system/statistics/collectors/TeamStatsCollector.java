package com.elnovio.pc.system.statistics.collectors;

/**
 * A collector of the team screens' statistics: the counts of work assigned to the members of a team.
 */
public interface TeamStatsCollector {
}
