/*
 * Tests the file helpers of generation in temporary folders: where check-sum files go, how path
 * segments are cleaned, how entity files get a generated marker, and how text is inserted, matched
 * and removed. A static temporary folder is set as the gw.devroot.dir property before all tests,
 * and each test gets its own root. The installed module access is captured at construction and put
 * back after each test, because one test replaces it.
 */
package gw.apd.model.generate;

import static org.junit.jupiter.api.Assertions.*;

import com.elnovio.commons.config.IConfigFileAccess;
import com.elnovio.modules.ConfigFileAccess;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The generation helpers on files in a temporary folder. */
class GeneratorTest {
  @TempDir
  static Path devRoot;
  @TempDir
  Path root;
  final IConfigFileAccess installed = ConfigFileAccess.INSTANCE.get();

  @BeforeAll
  static void devRootProperty() {
    System.setProperty("gw.devroot.dir", devRoot.toString());
  }

  @AfterEach
  void restoreModules() {
    ConfigFileAccess.INSTANCE.set(installed);
  }

  static String read(Path p) throws IOException {
    return Files.readString(p, StandardCharsets.UTF_8);
  }

  @Test
  void checkSumFileIsWrittenUnderTheConfigurationModuleOrTheDevModule() throws IOException {
    GenerationContext context = new GenerationContext().asCheckSumRun();
    assertTrue(context.isIsCheckSumRun());
    Path checkSum = new GeneratorPathUtil().createCheckSumPath("PersonalAuto");
    // With the default modules, the file sits under modules/configuration of the dev root and
    // takes the product name plus "_apd_check_sum.txt". A second write replaces the first.
    assertEquals(devRoot.resolve("modules/configuration/PersonalAuto_apd_check_sum.txt"), checkSum);
    Generator.addOrReplaceFile(checkSum, "1");
    Generator.addOrReplaceFile(checkSum, "2");
    assertEquals("2", read(checkSum));
    assertFalse(context.asGenerationRun().isIsCheckSumRun());

    // Once a pc-content module is present, the same file goes under app-pc instead.
    ConfigFileAccess.INSTANCE.set(new ConfigFileAccess(List.of("configuration", "pc-content")));
    assertEquals(devRoot.resolve("app-pc/pc-apd-genlob-content/PersonalAuto_apd_check_sum.txt"), new GeneratorPathUtil().createCheckSumPath("PersonalAuto"));
  }

  @Test
  void pathsDropBlankSegmentsAndEntityFilesGetTheGeneratedMarker() throws IOException {
    Generator generator = new Generator(root) {};
    // Segments are trimmed, blank and null ones are skipped, and the path starts at
    // modules/configuration of the root.
    Path entityDir = generator.createPath(new String[]{" config ", "", null, "extensions", "entity"});
    assertEquals(root.resolve("modules/configuration/config/extensions/entity"), entityDir);
    // Writing an .eti file adds an implementsEntity APDGenerated line after its opening tag, while
    // an .etx file is written unchanged; appending to a missing file throws.
    Generator.addOrReplaceFile(entityDir.resolve("PALine.eti"), "<entity name=\"PALine\">\n</entity>\n");
    assertEquals("<entity name=\"PALine\">\n  <implementsEntity name=\"APDGenerated\"/>\n</entity>\n", read(entityDir.resolve("PALine.eti")));
    Generator.addOrReplaceFile(entityDir.resolve("PALine.etx"), "<extension>\n</extension>\n");
    assertEquals("<extension>\n</extension>\n", read(entityDir.resolve("PALine.etx")));
    assertThrows(NoSuchFileException.class, () -> Generator.appendToFile(entityDir.resolve("none.eti"), "x"));
  }

  @Test
  void contentsGoBeforeTheFirstMarkerOnceAndTagsMatchWholeLines() throws IOException {
    Generator generator = new Generator(root) {};
    Path file = root.resolve("typelist.ttx");
    Files.writeString(file, "<typelist>\n  <!-- end -->\n</typelist>\n<!-- end -->\n");
    // Text goes once, before the first indented marker only. A missing marker changes nothing, and
    // the IfNoMatchFound variant skips "b" the second time.
    generator.insertContents(file, "  <typecode code=\"a\"/>\n", "  <!-- end -->");
    generator.insertContents(file, "never", "<!-- missing -->");
    generator.insertContentsIfNoMatchFound(file, "  <typecode code=\"b\"/>\n", "  <!-- end -->");
    generator.insertContentsIfNoMatchFound(file, "  <typecode code=\"b\"/>\n", "  <!-- end -->");
    assertEquals("<typelist>\n  <typecode code=\"a\"/>\n  <typecode code=\"b\"/>\n  <!-- end -->\n</typelist>\n<!-- end -->\n", read(file));
    // Only an exact whole line matches: trailing text fails, and so does the typecode text without
    // its indent.
    assertTrue(generator.startTagExists(file, "<typelist>"));
    assertFalse(generator.startTagExists(file, "<!-- end -->x"));
    assertFalse(generator.startTagExists(file, "<typecode code=\"a\"/>"));
  }

  @Test
  void lookupsOfATermAreRemovedAndAnUnchangedFileIsNotRewritten() throws IOException {
    Generator generator = new Generator(root) {};
    Path file = root.resolve("lookups.xml");
    String original = "<lookups><CovTermOpt><CovTermPatternCode>PADed</CovTermPatternCode><Value>500</Value></CovTermOpt>"
        + "<CovTermOpt><CovTermPatternCode>PALim</CovTermPatternCode></CovTermOpt><Other><CovTermPatternCode>PADed</CovTermPatternCode></Other></lookups>";
    Files.writeString(file, original);
    // Only CovTermOpt elements whose code is PADed go; PADed under another element stays. The
    // result is rewritten indented with an XML declaration.
    generator.removeLookupsForTerm(file, "CovTermOpt", "PADed");
    assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<lookups>\n  <CovTermOpt>\n    <CovTermPatternCode>PALim</CovTermPatternCode>\n  </CovTermOpt>\n"
        + "  <Other>\n    <CovTermPatternCode>PADed</CovTermPatternCode>\n  </Other>\n</lookups>\n", read(file));
    // After the time is reset to 0, removing an absent code leaves the file unwritten.
    Files.setLastModifiedTime(file, FileTime.fromMillis(0));
    generator.removeLookupsForTerm(file, "CovTermOpt", "PAColl");
    assertEquals(0, Files.getLastModifiedTime(file).toMillis());
  }
}
