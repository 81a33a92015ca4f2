// Stand-in for the platform: launches, at startup, the batch process that fixes the job groups of moved policies.
package com.elnovio.pc.domain.job;

public class FixJobGroupOnMovedPoliciesBatchProcessStartupLauncher extends com.elnovio.pl.system.dependency.StartableService {
}
