// Stand-in for the platform: finds policies.
package gw.api.domain.policy;

public interface PolicyFinder {
}
