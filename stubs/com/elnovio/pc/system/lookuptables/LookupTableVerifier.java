// Stand-in for the platform: verifies the lookup tables; the stand-in product model holds none of its own.
package com.elnovio.pc.system.lookuptables;

public class LookupTableVerifier {
  public static void verifyPCLookupTables() {
  }
}
