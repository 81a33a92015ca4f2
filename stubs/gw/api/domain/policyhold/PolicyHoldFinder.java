// Stand-in for the platform: finds policy holds.
package gw.api.domain.policyhold;

public interface PolicyHoldFinder {
}
