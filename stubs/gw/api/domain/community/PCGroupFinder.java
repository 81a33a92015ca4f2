// Stand-in for the platform: finds groups.
package gw.api.domain.community;

public interface PCGroupFinder {
}
