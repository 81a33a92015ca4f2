// Stand-in for the platform: generated typelist APDDropDownType.
package typekey;

public final class APDDropDownType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<APDDropDownType> TYPE = new gw.entity.TypeListRef<>(APDDropDownType.class);

  public static final APDDropDownType TC_TYPELIST = new APDDropDownType("typelist", "Typelist", 10, false);

  public static final APDDropDownType TC_OPTION = new APDDropDownType("option", "Option", 20, false);

  public static final APDDropDownType TC_PACKAGE = new APDDropDownType("package", "Package", 30, false);

  private APDDropDownType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
