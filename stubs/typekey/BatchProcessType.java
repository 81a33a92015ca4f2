// Stand-in for the platform: generated typelist BatchProcessType.
package typekey;

public final class BatchProcessType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<BatchProcessType> TYPE = new gw.entity.TypeListRef<>(BatchProcessType.class);

  public static final BatchProcessType TC_PREMIUMCEDING = new BatchProcessType("PremiumCeding", "Premium Ceding", 10, false);

  public static final BatchProcessType TC_JOBPURGE = new BatchProcessType("JobPurge", "Job Purge", 20, false);

  private BatchProcessType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
