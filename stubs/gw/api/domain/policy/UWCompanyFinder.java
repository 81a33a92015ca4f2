// Stand-in for the platform: finds underwriting companies.
package gw.api.domain.policy;

public interface UWCompanyFinder {
}
