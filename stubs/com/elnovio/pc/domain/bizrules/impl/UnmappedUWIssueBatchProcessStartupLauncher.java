// Stand-in for the platform: launches, at startup, the batch process for underwriting issues with no rule.
package com.elnovio.pc.domain.bizrules.impl;

public class UnmappedUWIssueBatchProcessStartupLauncher extends com.elnovio.pl.system.dependency.StartableService {
}
