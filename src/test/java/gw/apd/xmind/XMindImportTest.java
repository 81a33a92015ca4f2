/*
 * Writes an XMind archive into a temporary folder and imports it into a product line through
 * XMindImportHelper. The archive is a zip holding one content.xml, and its root topic stands for
 * the line. start makes a product and its default single line before each test. map writes the
 * archive and returns a helper for it, and importMap imports a fixed map with French names. The
 * tests check the clauses, terms, drop-down codes, existence rules and scheduled item built from
 * that map. They also check that a second import reuses the beans of the first, how empty codes
 * are filled, and the messages that validate returns.
 */
package gw.apd.xmind;

import static org.junit.jupiter.api.Assertions.*;

import com.elnovio.pc.system.dependency.ProductionPCDependencySet;

import entity.APDAttributeRule;
import entity.APDClause;
import entity.APDCondition;
import entity.APDCoverage;
import entity.APDDropdownEntry;
import entity.APDProduct;
import entity.APDProductLine;
import entity.APDRuleCondition;
import entity.APDScheduledItem;
import entity.APDTerm;
import entity.KeyableBean;

import gw.apd.model.APDClauseEnhancement;
import gw.apd.model.APDProductEnhancement;
import gw.pl.persistence.core.BeanStore;
import gw.transaction.Transaction;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import typekey.APDDataExistenceType;
import typekey.APDDropDownType;
import typekey.APDFieldType;
import typekey.CovTermModelVal;
import typekey.LanguageType;

/** A mind map written here is imported into a product line through the processors. */
class XMindImportTest {
  /**
   * JUnit gives each test a fresh folder, so the archive written by map never carries over from
   * another test.
   */
  @TempDir
  Path dir;
  /**
   * Set inside start's bundle block and reused as the import target, so it must be a field rather
   * than a local variable that the lambda could not assign.
   */
  APDProductLine line;

  @BeforeEach
  void start() {
    // Emptying the store first means bean counts, as in aSecondImportUpdatesWhatTheFirstMade, see
    // only this test's beans.
    BeanStore.clear();
    ProductionPCDependencySet.setDependencies();
    Transaction.runWithNewBundle(b -> {
      APDProduct product = new APDProduct(b);
      product.setName("Auto");
      product.setAbbreviation("PA");
      product.setCodeIdentifier("PA");
      APDProductEnhancement.addDefaultSingleLine(product);
      // addDefaultSingleLine gives the product one line, so index 0 is that line.
      line = product.getProductLines()[0].getProductLine();
    });
  }

  /** A topic: title, label (or null), markers (comma separated, or null) and child topics. */
  static String t(String title, String label, String markers, String... children) {
    // Text is appended as it is, without escaping, so callers pass only titles, labels and marker
    // ids that are already valid inside XML.
    StringBuilder sb = new StringBuilder("<topic><title>").append(title).append("</title>");
    if (label != null) {
      sb.append("<labels><label>").append(label).append("</label></labels>");
    }
    if (markers != null) {
      sb.append("<marker-refs>");
      // A list such as "gw_drop_down,gw_money" becomes two marker-ref elements, one per id, in the
      // given order.
      for (String m : markers.split(",")) {
        sb.append("<marker-ref marker-id=\"").append(m).append("\"/>");
      }
      sb.append("</marker-refs>");
    }
    // Leaf topics get no children element at all; children are concatenated in order under one
    // attached topics element.
    if (children.length > 0) {
      sb.append("<children><topics type=\"attached\">").append(String.join("", children)).append("</topics></children>");
    }
    return sb.append("</topic>").toString();
  }

  /**
   * The language may be null, as two tests pass. The given categories become the children of the
   * root line topic.
   */
  XMindImportHelper map(LanguageType language, String... categories) throws IOException {
    Path file = dir.resolve("line.xmind");
    // Closing the zip in try-with-resources writes the archive completely before the helper is
    // built on the file.
    try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(file))) {
      zip.putNextEntry(new ZipEntry("content.xml"));
      // The root label "PA-PersonalAuto" is where the test expects the helper to find prefix "PA"
      // and code identifier "PersonalAuto".
      String xml = "<xmap-content xmlns=\"urn:xmind:xmap:xmlns:content:2.0\" version=\"2.0\"><sheet id=\"s\">"
          + t("Personal auto", "PA-PersonalAuto", "gw_line", categories) + "</sheet></xmap-content>";
      zip.write(xml.getBytes(StandardCharsets.UTF_8));
    }
    return new XMindImportHelper(file, language);
  }

  /**
   * The title "Collision fr ^ Collision" is expected to give French name "Collision fr " and name
   * "Collision". Rental days sits under the $1,000 option, so it is expected to exist only when
   * that option is chosen. Trailer, a risk object, is expected to become the scheduled item, with
   * one schedule term and one clause of its own. Towing, nested under Collision, is expected to
   * become a sub-clause.
   */
  static final String COLLISION = t("Collision fr ^ Collision", "Coll", "gw_coverage",
      t("Limit", "Lim", "gw_money"),
      t("Deductible", "Ded", "gw_drop_down,gw_money",
          t("$500", null, null),
          t("$1,000", null, null, t("Rental days", "Rent", "gw_integer"))),
      t("Trailer", "Trailer", "gw_risk_object",
          t("Trailer value", "TVal", "gw_money"),
          t("Trailer damage", "TDam", "smiley-smile", t("Trailer limit", null, "gw_money"))),
      t("Towing", "Tow", "gw_coverage"));

  XMindImportHelper importMap() throws IOException {
    XMindImportHelper helper = map(LanguageType.TC_FR_FR, t("Vehicle", null, "gw_clause_category", COLLISION, t("Good driver", "Good", "gw_condition")));
    // b.add(line) brings the product line into the new bundle, so the import writes to it within
    // that transaction.
    Transaction.runWithNewBundle(b -> helper.importInto(b.add(line), true));
    return helper;
  }

  static List<String> labels(APDTerm[] terms) {
    return Arrays.stream(terms).map(APDTerm::getLabel).collect(Collectors.toList());
  }

  @Test
  void importsClausesTermsDropdownRulesAndScheduledItem() throws IOException {
    XMindImportHelper helper = importMap();
    assertEquals("PA", helper.getPrefixFromXmind());
    assertEquals("PersonalAuto", helper.getCodeIdentifierFromXmind());
    assertEquals("Vehicle", line.getClauseCategories()[0].getName());
    APDClause[] clauses = line.getClauses();
    // Three clauses are expected: Collision, Towing and Good driver. Trailer damage belongs to the
    // scheduled item, not the line.
    assertEquals(3, clauses.length);
    APDCoverage collision = (APDCoverage) clauses[0];
    assertEquals("Collision", collision.getName());
    assertEquals("Collision fr ", collision.getFieldValue("Name_fr_FR"));
    assertEquals("Coll", collision.getCodeIdentifier());
    assertEquals("Collision", collision.getDescription());
    // Rental days counts as a standard term of Collision even though it sits under a drop-down
    // option. Trailer value is a schedule term, so it is left out.
    assertEquals(List.of("Limit", "Deductible", "Rental days"), labels(APDClauseEnhancement.getStandardTerms(collision)));
    APDTerm limit = collision.getTerms()[0];
    assertEquals(APDFieldType.TC_MONEY, limit.getType());
    assertEquals("Lim", limit.getName());
    // Public IDs are expected to start with the prefix read from the line label, here "PA".
    assertTrue(limit.getPublicID().startsWith("PA:"));

    APDTerm deductible = APDClauseEnhancement.getStandardTerms(collision)[1];
    assertEquals(APDFieldType.TC_TYPEKEY, deductible.getType());
    assertEquals(APDDropDownType.TC_OPTION, deductible.getDropDownType());
    assertEquals(CovTermModelVal.TC_MONEY, deductible.getDropdownColumns()[0].getValueType());
    APDDropdownEntry[] entries = deductible.getCodes();
    // The codes are expected as "500" and "1000", so "$" and the thousands separator are dropped
    // from the option titles.
    assertEquals(List.of("500", "1000"), Arrays.stream(entries).map(APDDropdownEntry::getCode).collect(Collectors.toList()));
    assertEquals("1000", entries[1].getValues()[0].getValue());

    APDTerm rental = APDClauseEnhancement.getStandardTerms(collision)[2];
    APDAttributeRule existence = rental.getRules()[0];
    // By default Rental days is unavailable, and the rule element makes it captured when the
    // deductible equals the $1,000 entry.
    assertEquals(APDDataExistenceType.TC_UNAVAILABLE, existence.getDefaultExistence());
    assertEquals(APDDataExistenceType.TC_CAPTURED, existence.getRuleElements()[0].getExistence());
    APDRuleCondition condition = existence.getRuleElements()[0].getRuleConditions()[0];
    assertSame(entries[1], condition.getCodeValue());
    assertSame(deductible, condition.getAttribute());

    APDScheduledItem trailer = collision.getScheduledItem();
    assertEquals("Trailer", trailer.getName());
    assertEquals("Trailer", trailer.getTypeName());
    APDTerm[] scheduleTerms = APDClauseEnhancement.getScheduleTerms(collision);
    assertEquals(List.of("Trailer value"), labels(scheduleTerms));
    assertTrue(scheduleTerms[0].isGenerateAsClauseTerm());
    APDCoverage damage = (APDCoverage) trailer.getClauses()[0];
    assertEquals("Trailer damage", damage.getName());
    assertEquals(List.of("Trailer limit"), labels(damage.getTerms()));
    assertEquals("Towing", clauses[1].getName());
    // Towing was a child of the Collision topic, so Collision is expected as its parent clause.
    assertSame(collision, clauses[1].getParentClause());
    assertEquals("Good driver", ((APDCondition) clauses[2]).getName());
  }

  @Test
  void aSecondImportUpdatesWhatTheFirstMade() throws IOException {
    importMap();
    // The count is taken after the first import, so the second import must add no beans to keep it
    // equal.
    int beans = BeanStore.all(KeyableBean.class).size();
    APDCoverage collision = (APDCoverage) line.getClauses()[0];
    // Clearing the code shows that the second import writes back into the existing coverage
    // instead of making a new one.
    collision.setCodeIdentifier(null);
    importMap();
    assertEquals(beans, BeanStore.all(KeyableBean.class).size());
    assertEquals("Coll", collision.getCodeIdentifier());
    // Still one rule element after two imports, so the existence rule is not duplicated.
    assertEquals(1, APDClauseEnhancement.getStandardTerms(collision)[2].getRules()[0].getRuleElements().length);
  }

  @Test
  void emptyCodesAreFilledFromTheNameOrFromTheLineSequence() throws IOException {
    // Glass is expected to take its code from its name. The exclusion name is over thirty
    // characters, so its code is expected to be built from the prefix "PA" plus a sequence number.
    XMindImportHelper helper = map(null, t("Vehicle", null, "gw_clause_category",
        t("Glass", null, "gw_coverage"), t("A very long exclusion name beyond thirty characters", null, "gw_exclusion")));
    Transaction.runWithNewBundle(b -> helper.importInto(b.add(line), true));
    APDClause[] clauses = line.getClauses();
    assertEquals("Glass", clauses[0].getCodeIdentifier());
    assertEquals("PACodeIdentifier1", clauses[1].getCodeIdentifier());
  }

  @Test
  void invalidNodesYieldTheirMessages() throws IOException {
    XMindImportHelper helper = map(null, t("Vehicle", null, "gw_clause_category",
        t("Collision", null, "gw_coverage", t("Theft", null, "gw_exclusion"),
            t("Trailer", null, "gw_risk_object", t("Auto", null, "gw_product"), t("Boat", null, "gw_location_risk_object"),
                t("Damage", null, "gw_coverage"), t("Loss", null, "gw_condition")),
            t("Caravan", null, "gw_risk_object", t("Caravan value", null, "gw_money")))));
    // The expected order puts the Collision scheduled-item count first, then the Trailer problems,
    // and Theft's misplacement last.
    assertEquals(List.of(
        "The coverage node Collision has more than one scheduled item node",
        "[Auto, Boat] cannot sit under the scheduled item node Trailer: only attribute and clause nodes can",
        "The scheduled item node Trailer has more than one clause",
        "The scheduled item node Trailer has no schedule term nodes",
        "Theft cannot sit under Collision: it is a clause of another kind"), helper.validate());
  }
}
