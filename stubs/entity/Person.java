// Stand-in for the platform: generated entity Person.
package entity;

public class Person extends Contact {
  public static final gw.entity.EntityTypeRef<Person> TYPE = new gw.entity.EntityTypeRef<>(Person.class);

  public Person() {
    super();
  }

  public Person(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public Person(KeyableBean owner) {
    super(owner);
  }
}
