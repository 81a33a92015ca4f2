// Stand-in for the platform: generated typelist ProducerStatusUse.
package typekey;

public final class ProducerStatusUse extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<ProducerStatusUse> TYPE = new gw.entity.TypeListRef<>(ProducerStatusUse.class);

  public static final ProducerStatusUse TC_NEWBUSINESS = new ProducerStatusUse("NewBusiness", "New business", 10, false);

  private ProducerStatusUse(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
