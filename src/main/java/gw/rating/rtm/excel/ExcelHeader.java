package gw.rating.rtm.excel;

/**
 * The rows (0-based) of the header of an exported rating workbook's sheets. A rate book overview
 * and a rate table give their labels in column 0 and values in column 1; a rate routine sheet one
 * column further right.
 */
public class ExcelHeader {
  private static final ExcelHeader INSTANCE = new ExcelHeader();

  public static final int RATE_BOOK_PC_VERSION_ROW = 0;
  public static final int RATE_BOOK_LOCALE_ROW = 1;
  public static final int RATE_BOOK_RBD_SECTION_HEADER_ROW = 3;

  public static final int RATE_TABLE_PC_VERSION_ROW = 0;
  public static final int RATE_TABLE_LOCALE_ROW = 1;
  public static final int RATE_TABLE_CODE_ROW = 2;
  /** The last row of a rate table's column headers; its cells name the table's columns. */
  public static final int RATE_TABLE_HEADER_END_ROW = 5;

  public static final int RATE_ROUTINE_PC_VERSION_ROW = 1;
  public static final int RATE_ROUTINE_LOCALE_ROW = 2;
  public static final int RATE_ROUTINE_CODE_ROW = 3;

  public static ExcelHeader getInstance() {
    return INSTANCE;
  }
}
