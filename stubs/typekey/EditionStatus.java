// Stand-in for the platform: generated typelist EditionStatus.
package typekey;

public final class EditionStatus extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<EditionStatus> TYPE = new gw.entity.TypeListRef<>(EditionStatus.class);

  public static final EditionStatus TC_DRAFT = new EditionStatus("Draft", "Draft", 10, false);

  public static final EditionStatus TC_ACTIVE = new EditionStatus("Active", "Active", 20, false);

  public static final EditionStatus TC_RETIRED = new EditionStatus("Retired", "Retired", 30, false);

  private EditionStatus(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
