/*
 * Checks the functions that tell an exported rate book sheet apart as overview, rate table or rate
 * routine, using label cells at the fixed rows named in ExcelHeader. It also checks the functions
 * that count a table's header columns. The workbook is written to a temporary file and read back,
 * so the checks see saved cells. Labels hold display-key text, which is why the helpers pass keys
 * through DisplayKey.get.
 */
package gw.rating.rtm.excel;

import static gw.rating.rtm.excel.ExcelHeader.*;
import static gw.rating.rtm.excel.RatingSheetEnhancement.*;
import static org.junit.jupiter.api.Assertions.*;

import gw.api.locale.DisplayKey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;

import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RatingSheetEnhancementTest {
  static final String VERSION = "Web.Rating.RateBooks.PolicyCenterVersion";
  static final String LOCALE = "Web.Rating.RateBooks.Locale";
  static final String DISPLAY_ONLY = DisplayKey.get("Web.Rating.Export.DisplayOnly");

  /** A cell holding the value: a display key's text when it names one; no value when null. */
  static XSSFCell cell(XSSFSheet sheet, int row, int column, Object value) {
    // The row is reused when present, so a label and its value can share it.
    XSSFRow r = sheet.getRow(row) != null ? sheet.getRow(row) : sheet.createRow(row);
    XSSFCell c = r.createCell(column);
    // Any non-Double, non-null value is cast to String, so other types throw ClassCastException.
    if (value instanceof Double) {
      c.setCellValue((Double) value);
    } else if (value != null) {
      c.setCellValue(DisplayKey.get((String) value));
    }
    return c;
  }

  static void label(XSSFSheet sheet, int row, int column, String key, Object value) {
    // The key's text goes in the given column and the value goes just to its right.
    cell(sheet, row, column, key);
    cell(sheet, row, column + 1, value);
  }

  static void header(XSSFSheet sheet, int column, String comment) {
    // Header cells sit on RATE_TABLE_HEADER_END_ROW, and a comment is added only when one is
    // given.
    XSSFCell c = cell(sheet, RATE_TABLE_HEADER_END_ROW, column, "Column" + column);
    if (comment != null) {
      Comment note = sheet.createDrawingPatriarch().createCellComment(sheet.getWorkbook().getCreationHelper().createClientAnchor());
      note.setString(sheet.getWorkbook().getCreationHelper().createRichTextString(comment));
      c.setCellComment(note);
    }
  }

  @Test
  void tellsTheKindOfEachSheetOfAnExportedWorkbook(@TempDir Path dir) throws Exception {
    File file = dir.resolve("ratebook.xlsx").toFile();
    try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
      XSSFSheet book = wb.createSheet("Overview");
      label(book, RATE_BOOK_PC_VERSION_ROW, 0, VERSION, "10.0");
      label(book, RATE_BOOK_LOCALE_ROW, 0, LOCALE, "en_US");
      cell(book, RATE_BOOK_RBD_SECTION_HEADER_ROW, 0, "Web.Rating.Export.RateBookDetailWorksheetName");
      XSSFSheet table = wb.createSheet("Table");
      // The table sheet stores its version as a number and is still recognized as a table.
      label(table, RATE_TABLE_PC_VERSION_ROW, 0, VERSION, 10.0);
      label(table, RATE_TABLE_LOCALE_ROW, 0, LOCALE, "en_US");
      label(table, RATE_TABLE_CODE_ROW, 0, "Web.Rating.RateTables.Code", "Auto");
      // Columns 0, 1, 2 and 4 get headers and column 3 gets none. Columns 1 and 4 carry the
      // display-only text, column 1 inside a longer comment.
      header(table, 0, null);
      header(table, 1, "Range. " + DISPLAY_ONLY);
      header(table, 2, "Factor");
      header(table, 4, DISPLAY_ONLY);
      XSSFSheet routine = wb.createSheet("Routine");
      // Routine labels start in column 1, not column 0.
      label(routine, RATE_ROUTINE_PC_VERSION_ROW, 1, VERSION, "10.0");
      label(routine, RATE_ROUTINE_LOCALE_ROW, 1, LOCALE, "en_US");
      label(routine, RATE_ROUTINE_CODE_ROW, 1, "Web.Rating.RateRoutines.Code", "Premium");
      XSSFSheet bad = wb.createSheet("NumericLabelAndBlankCode");
      label(bad, RATE_TABLE_PC_VERSION_ROW, 0, VERSION, "10.0");
      label(bad, RATE_TABLE_LOCALE_ROW, 0, LOCALE, "en_US");
      label(bad, RATE_TABLE_CODE_ROW, 0, "Web.Rating.RateTables.Code", null);
      // The version label cell is overwritten with a number.
      bad.getRow(RATE_BOOK_PC_VERSION_ROW).getCell(0).setCellValue(10.0);
      wb.write(out);
    }

    try (XSSFWorkbook wb = new XSSFWorkbook(file)) {
      XSSFSheet book = wb.getSheet("Overview");
      XSSFSheet table = wb.getSheet("Table");
      XSSFSheet routine = wb.getSheet("Routine");
      assertTrue(isIsRateBookOverview(book));
      assertFalse(isIsRateTable(book));
      assertTrue(isIsRateTable(table));
      assertFalse(isIsRateRoutine(table));
      assertTrue(isIsRateRoutine(routine));
      assertFalse(isIsRateBookOverview(routine));
      assertEquals(5, getRateTableColumnCount(table));
      // Five columns, through index 4, less the two display-only ones leaves 3.
      assertEquals(3, getnonDisplayColumnCount(table));

      XSSFSheet bad = wb.getSheet("NumericLabelAndBlankCode");
      assertFalse(isIsRateBookOverview(bad), "a version label that is no text");
      // Even with a text version label restored, the sheet fails as a table until its blank code
      // cell gets a value.
      bad.getRow(RATE_TABLE_PC_VERSION_ROW).getCell(0).setCellValue(DisplayKey.get(VERSION));
      assertFalse(isIsRateTable(bad), "a code cell with no value");
      bad.getRow(RATE_TABLE_CODE_ROW).getCell(1).setCellValue("Auto");
      assertTrue(isIsRateTable(bad));
    }
  }
}
