// Stand-in for the platform: the team screens batch process.
package com.elnovio.pc.domain.job;

public class TeamScreensProcess {
}
