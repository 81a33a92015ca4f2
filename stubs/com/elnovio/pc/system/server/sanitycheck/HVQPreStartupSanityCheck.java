// Stand-in for the platform: checks the high-volume queries.
package com.elnovio.pc.system.server.sanitycheck;

public class HVQPreStartupSanityCheck {
}
