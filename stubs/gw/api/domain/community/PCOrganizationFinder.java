// Stand-in for the platform: finds organizations.
package gw.api.domain.community;

public interface PCOrganizationFinder {
}
