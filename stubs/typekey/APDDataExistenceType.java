// Stand-in for the platform: generated typelist APDDataExistenceType.
package typekey;

public final class APDDataExistenceType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<APDDataExistenceType> TYPE = new gw.entity.TypeListRef<>(APDDataExistenceType.class);

  public static final APDDataExistenceType TC_REQUIRED = new APDDataExistenceType("Required", "Required", 10, false);

  public static final APDDataExistenceType TC_SUGGESTED = new APDDataExistenceType("Suggested", "Suggested", 20, false);

  public static final APDDataExistenceType TC_OPTIONAL = new APDDataExistenceType("Optional", "Optional", 30, false);

  public static final APDDataExistenceType TC_CAPTURED = new APDDataExistenceType("Captured", "Captured", 40, false);

  public static final APDDataExistenceType TC_CAPTUREDQUOTE = new APDDataExistenceType("CapturedQuote", "Captured for Quote", 50, false);

  public static final APDDataExistenceType TC_CAPTUREDBIND = new APDDataExistenceType("CapturedBind", "Captured for Bind", 60, false);

  public static final APDDataExistenceType TC_CAPTUREDISSUE = new APDDataExistenceType("CapturedIssue", "Captured for Issue", 70, false);

  public static final APDDataExistenceType TC_AVAILABLE = new APDDataExistenceType("Available", "Available", 80, false);

  public static final APDDataExistenceType TC_HIDDEN = new APDDataExistenceType("Hidden", "Hidden", 90, false);

  public static final APDDataExistenceType TC_UNAVAILABLE = new APDDataExistenceType("Unavailable", "Unavailable", 100, false);

  private APDDataExistenceType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }

  public static final gw.entity.TypeFilter<APDDataExistenceType> TF_DATAEXISTENCE = new gw.entity.TypeFilter<>("Dataexistence", TC_CAPTURED, TC_CAPTUREDQUOTE, TC_CAPTUREDBIND, TC_CAPTUREDISSUE, TC_HIDDEN, TC_UNAVAILABLE);

  public static final gw.entity.TypeFilter<APDDataExistenceType> TF_CLAUSEEXISTENCE = new gw.entity.TypeFilter<>("Clauseexistence", TC_REQUIRED, TC_SUGGESTED, TC_OPTIONAL, TC_UNAVAILABLE);

  public static final gw.entity.TypeFilter<APDDataExistenceType> TF_DROPDOWNENTRYEXISTENCE = new gw.entity.TypeFilter<>("Dropdownentryexistence", TC_AVAILABLE, TC_UNAVAILABLE);

  public static final gw.entity.TypeFilter<APDDataExistenceType> TF_VISIBLEFIELDEXISTENCE = new gw.entity.TypeFilter<>("VisibleFieldExistence",
      TC_REQUIRED, TC_SUGGESTED, TC_OPTIONAL, TC_AVAILABLE, TC_CAPTURED, TC_CAPTUREDQUOTE, TC_CAPTUREDBIND, TC_CAPTUREDISSUE);

  public static final gw.entity.TypeFilter<APDDataExistenceType> TF_EDITABLEFIELDEXISTENCE = new gw.entity.TypeFilter<>("EditableFieldExistence",
      TC_REQUIRED, TC_SUGGESTED, TC_OPTIONAL, TC_AVAILABLE, TC_CAPTURED, TC_CAPTUREDQUOTE, TC_CAPTUREDBIND, TC_CAPTUREDISSUE);
}
