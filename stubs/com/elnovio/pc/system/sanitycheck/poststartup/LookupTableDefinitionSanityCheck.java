// Stand-in for the platform: checks the lookup table definitions.
package com.elnovio.pc.system.sanitycheck.poststartup;

public class LookupTableDefinitionSanityCheck {
}
