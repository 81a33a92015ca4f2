/*
 * Checks the naming helpers' length limits, joins, hashes and wrapping with fixed inputs.
 */
package gw.apd.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The naming helpers. */
class APDStringUtilTest {
  @Test
  void namesAreBuiltWithinTheirLimits() {
    assertEquals("PA_CovA_Limit", APDStringUtil.makePublicId(new String[]{"PA", "_CovA", "_Limit"}));
    // A limit of 6 less the 2-character suffix leaves 4 characters of the base, ABCD.
    assertEquals("ABCD_X", APDStringUtil.appendSuffix("ABCDEFGH", "_X", 6));
    // A null part is skipped.
    assertEquals("PA_CovA", APDStringUtil.makePublicId(new String[]{"PA", "_CovA", null}));
    assertEquals(26, APDStringUtil.makeTableName("VeryLongCoverableTypeNameForTables", "_ext").length());
    assertTrue(APDStringUtil.makeFieldName("F".repeat(40), "Ext").endsWith("FExt"));
    // Empty and null candidates are dropped and the rest joined with " - ".
    assertEquals("Auto - Blue", APDEntityNameFormatter.formatEntityName(new String[]{"Auto", "", null, "Blue"}));
  }

  @Test
  void limitsCountsHashesAndScriptsAreHandled() {
    // The 8-character suffix exceeds the limit of 3.
    assertThrows(IllegalArgumentException.class, () -> APDStringUtil.appendSuffix("A", "TOO_LONG", 3));
    assertEquals("99", APDStringUtil.makeLabelCount(99));
    // Counts from 100 up show as an asterisk.
    assertEquals("*", APDStringUtil.makeLabelCount(100));
    String id = APDStringUtil.makeCodeIdentifier("Coverage A");
    assertTrue(id.matches("z[0-9a-f]{16}"));
    // The same text gives the same identifier, and different text a different one.
    assertEquals(id, APDStringUtil.makeCodeIdentifier("Coverage A"));
    assertNotEquals(id, APDStringUtil.makeCodeIdentifier("Coverage B"));
    assertEquals("<![CDATA[a < b]]>", APDStringUtil.makeScriptXmlCdataString("a < b"));
    assertEquals("", APDStringUtil.makeScriptXmlCdataString(""));
  }

  @Test
  void entityNamesNeedCandidates() {
    // With only blank or null candidates the fallback text is used.
    assertEquals("Newly created", APDEntityNameFormatter.formatEntityName(new String[]{" ", null}));
    assertThrows(IllegalArgumentException.class, () -> APDEntityNameFormatter.formatEntityName(new String[0]));
  }
}
