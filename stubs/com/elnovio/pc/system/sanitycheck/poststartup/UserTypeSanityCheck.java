// Stand-in for the platform: checks the user types.
package com.elnovio.pc.system.sanitycheck.poststartup;

public class UserTypeSanityCheck {
}
