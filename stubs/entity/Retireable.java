// Stand-in for the platform: marks an entity whose beans are retired rather than deleted.
package entity;

public interface Retireable {
}
