// Stand-in for the platform: generated entity interface EventAware.
package entity;

public interface EventAware extends gw.pl.persistence.core.Bean {
  void addEvent(String eventName);
}
