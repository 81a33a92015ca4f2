// Stand-in for the platform: generated typelist Jurisdiction.
package typekey;

public final class Jurisdiction extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<Jurisdiction> TYPE = new gw.entity.TypeListRef<>(Jurisdiction.class);

  public static final Jurisdiction TC_CA = new Jurisdiction("CA", "California", 10, false);

  public static final Jurisdiction TC_NY = new Jurisdiction("NY", "New York", 20, false);

  private Jurisdiction(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }

  public static final Jurisdiction TC_TX = new Jurisdiction("TX", "Texas", 30, false);
}
