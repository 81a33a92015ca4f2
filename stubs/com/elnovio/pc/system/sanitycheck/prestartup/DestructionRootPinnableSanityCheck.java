// Stand-in for the platform: checks the destruction roots.
package com.elnovio.pc.system.sanitycheck.prestartup;

public class DestructionRootPinnableSanityCheck {
}
