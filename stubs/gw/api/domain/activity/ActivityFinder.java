// Stand-in for the platform: finds activities.
package gw.api.domain.activity;

public interface ActivityFinder {
}
