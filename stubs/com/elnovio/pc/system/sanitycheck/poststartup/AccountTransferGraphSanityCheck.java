// Stand-in for the platform: checks the account transfer graph.
package com.elnovio.pc.system.sanitycheck.poststartup;

public class AccountTransferGraphSanityCheck {
}
