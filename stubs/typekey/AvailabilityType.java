// Stand-in for the platform: generated typelist AvailabilityType.
package typekey;

public final class AvailabilityType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<AvailabilityType> TYPE = new gw.entity.TypeListRef<>(AvailabilityType.class);

  public static final AvailabilityType TC_AVAILABLE = new AvailabilityType("Available", "Available", 10, false);

  public static final AvailabilityType TC_UNAVAILABLE = new AvailabilityType("Unavailable", "Unavailable", 20, false);

  private AvailabilityType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
