/*
 * Static helpers that inspect an exported worksheet through Apache POI. One pair counts the
 * rate-table header columns, with and without those marked display-only. The other three methods
 * tell whether the sheet is a rate book overview, a rate table or a rate routine. Each checks that
 * label cells in fixed rows hold the expected localized display-key text and that the value cell
 * beside each label is present. Row positions come from the shared ExcelHeader constants. The
 * private helpers turn a missing row or cell into null, so a sheet lacking those rows fails the
 * checks instead of throwing.
 */
package gw.rating.rtm.excel;

import gw.api.locale.DisplayKey;

import java.util.Iterator;
import java.util.Objects;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;

public class RatingSheetEnhancement {

  /**
   * Ignores the sheet argument and returns the shared header instance through which every method
   * here reads its row positions.
   */
  @gw.lang.Deprecated(value="ExcelHeader does not nbeed to be accessed with a getInstance method", version="PC 9.0.0")
  public static ExcelHeader getExcelHeader(XSSFSheet sheet) {
    return gw.rating.rtm.excel.ExcelHeader.getInstance();
  }

  public static int getRateTableColumnCount(XSSFSheet sheet) {
    // POI's getLastCellNum is the last cell index plus one, so cells in columns 0 to 4 give 5. The
    // header end row must exist.
    return sheet.getRow(getExcelHeader(sheet).RATE_TABLE_HEADER_END_ROW).getLastCellNum();
  }

  /**
   * Starts from the full column count and subtracts one per header cell whose comment contains the
   * display-only marker text. For example, 6 columns with 2 marked gives 4.
   */
  public static int getnonDisplayColumnCount(XSSFSheet sheet) {
    int count = getRateTableColumnCount(sheet);
    // The cell iterator visits only cells that exist in the row, so an undefined column is never
    // subtracted.
    Iterator<Cell> cells = sheet.getRow(getExcelHeader(sheet).RATE_TABLE_HEADER_END_ROW).cellIterator();
    while (cells.hasNext()) {
      Cell rowCell = cells.next();
      Comment comment = rowCell == null ? null : rowCell.getCellComment();
      RichTextString commentString = comment == null ? null : comment.getString();
      String commentText = commentString == null ? null : commentString.getString();
      if (commentText != null && commentText.contains(DisplayKey.get("Web.Rating.Export.DisplayOnly"))) {
        count--;
      }
    }
    return count;
  }

  public static boolean isIsRateBookOverview(XSSFSheet sheet) {
    XSSFRow pcVersionRow = sheet.getRow(getExcelHeader(sheet).RATE_BOOK_PC_VERSION_ROW);
    XSSFCell pcVersionCell = cellAt(pcVersionRow, 0);
    // The type check comes before reading the string, because POI's getStringCellValue throws on
    // numeric cells.
    if (pcVersionCell == null || pcVersionCell.getCellType() != CellType.STRING
        || !Objects.equals(stringValue(pcVersionCell), DisplayKey.get("Web.Rating.RateBooks.PolicyCenterVersion"))
        || rawValue(cellAt(pcVersionRow, 1)) == null) {
      return false;
    }
    // The version and locale checks are the same as for rate tables, but this method then requires
    // the rate book detail section header instead of a code row.
    XSSFRow localeRow = sheet.getRow(getExcelHeader(sheet).RATE_BOOK_LOCALE_ROW);
    if (!Objects.equals(stringValue(cellAt(localeRow, 0)), DisplayKey.get("Web.Rating.RateBooks.Locale"))
          || rawValue(cellAt(localeRow, 1)) == null) {
      return false;
    }
    XSSFRow sectionHeaderRow = sheet.getRow(getExcelHeader(sheet).RATE_BOOK_RBD_SECTION_HEADER_ROW);
    if (!Objects.equals(stringValue(cellAt(sectionHeaderRow, 0)), DisplayKey.get("Web.Rating.Export.RateBookDetailWorksheetName"))) {
      return false;
    }
    return true;
  }

  /**
   * A sheet counts as a rate table only when the version, locale and code labels sit in column 0
   * of their rows and each has a value in column 1.
   */
  public static boolean isIsRateTable(XSSFSheet sheet) {
    XSSFRow pcVersionRow = sheet.getRow(getExcelHeader(sheet).RATE_TABLE_PC_VERSION_ROW);
    XSSFCell pcVersionCell = cellAt(pcVersionRow, 0);
    if (pcVersionCell == null || pcVersionCell.getCellType() != CellType.STRING
        || !Objects.equals(stringValue(pcVersionCell), DisplayKey.get("Web.Rating.RateBooks.PolicyCenterVersion"))
        || rawValue(cellAt(pcVersionRow, 1)) == null) {
      return false;
    }
    XSSFRow localeRow = sheet.getRow(getExcelHeader(sheet).RATE_TABLE_LOCALE_ROW);
    if (!Objects.equals(stringValue(cellAt(localeRow, 0)), DisplayKey.get("Web.Rating.RateBooks.Locale"))
          || rawValue(cellAt(localeRow, 1)) == null) {
      return false;
    }
    XSSFRow codeRow = sheet.getRow(getExcelHeader(sheet).RATE_TABLE_CODE_ROW);
    if (!Objects.equals(stringValue(cellAt(codeRow, 0)), DisplayKey.get("Web.Rating.RateTables.Code"))
          || rawValue(cellAt(codeRow, 1)) == null) {
      return false;
    }
    return true;
  }

  /**
   * Rate routine sheets are laid out one column to the right, with labels in column 1 and values
   * in column 2. A rate table sheet therefore fails here even with matching rows.
   */
  public static boolean isIsRateRoutine(XSSFSheet sheet) {
    XSSFRow pcVersionRow = sheet.getRow(getExcelHeader(sheet).RATE_ROUTINE_PC_VERSION_ROW);
    XSSFCell pcVersionCell = cellAt(pcVersionRow, 1);
    if (pcVersionCell == null || pcVersionCell.getCellType() != CellType.STRING
        || !Objects.equals(stringValue(pcVersionCell), DisplayKey.get("Web.Rating.RateBooks.PolicyCenterVersion"))
        || rawValue(cellAt(pcVersionRow, 2)) == null) {
      return false;
    }
    XSSFRow localeRow = sheet.getRow(getExcelHeader(sheet).RATE_ROUTINE_LOCALE_ROW);
    if (!Objects.equals(stringValue(cellAt(localeRow, 1)), DisplayKey.get("Web.Rating.RateBooks.Locale"))
          || rawValue(cellAt(localeRow, 2)) == null) {
      return false;
    }
    XSSFRow codeRow = sheet.getRow(getExcelHeader(sheet).RATE_ROUTINE_CODE_ROW);
    if (!Objects.equals(stringValue(cellAt(codeRow, 1)), DisplayKey.get("Web.Rating.RateRoutines.Code"))
          || rawValue(cellAt(codeRow, 2)) == null) {
      return false;
    }
    return true;
  }

  // Null-safe cell access helpers
  private static XSSFCell cellAt(XSSFRow row, int index) {
    return row == null ? null : row.getCell(index);
  }

  private static String stringValue(XSSFCell cell) {
    return cell == null ? null : cell.getStringCellValue();
  }

  private static String rawValue(XSSFCell cell) {
    return cell == null ? null : cell.getRawValue();
  }

}
