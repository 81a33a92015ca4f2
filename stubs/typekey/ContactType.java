// Stand-in for the platform: generated typelist ContactType.
package typekey;

public final class ContactType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<ContactType> TYPE = new gw.entity.TypeListRef<>(ContactType.class);

  public static final ContactType TC_PERSON = new ContactType("Person", "Person", 10, false);

  public static final ContactType TC_COMPANY = new ContactType("Company", "Company", 20, false);

  private ContactType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
