// Stand-in for the platform: generated typelist ProducerStatus.
package typekey;

public final class ProducerStatus extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<ProducerStatus> TYPE = new gw.entity.TypeListRef<>(ProducerStatus.class);

  public static final ProducerStatus TC_ACTIVE = new ProducerStatus("Active", "Active", 10, false);

  public static final ProducerStatus TC_TERMINATED = new ProducerStatus("Terminated", "Terminated", 20, false);

  private ProducerStatus(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }

  public static final ProducerStatus TC_SUSPENDED = new ProducerStatus("Suspended", "Suspended", 30, false);

  /** The categories of each status: the uses of the ProducerStatusUse typelist it allows. */
  private static final java.util.Map<String, java.util.List<String>> CATEGORIES = java.util.Map.of(
      "Active", java.util.List.of("NewBusiness", "Renewal", "View"),
      "Suspended", java.util.List.of("Renewal", "View"),
      "Terminated", java.util.List.of("View"));

  /**
   * Reads only the fixed CATEGORIES map, whereas the platform takes categories from the typelist's
   * own configuration.
   */
  public boolean hasCategory(gw.entity.TypeKey category) {
    return category != null && CATEGORIES.getOrDefault(getCode(), java.util.List.of()).contains(category.getCode());
  }
}
