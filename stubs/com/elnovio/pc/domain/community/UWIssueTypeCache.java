// Stand-in for the platform: the cache of underwriting issue types.
package com.elnovio.pc.domain.community;

public class UWIssueTypeCache extends com.elnovio.pl.system.dependency.StartableService {
}
