// Stand-in for the platform: checks the activity patterns.
package com.elnovio.pc.system.sanitycheck.poststartup;

public class ActivityPatternSanityCheck {
}
