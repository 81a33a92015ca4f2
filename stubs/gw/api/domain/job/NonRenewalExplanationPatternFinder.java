// Stand-in for the platform: finds non-renewal explanation patterns.
package gw.api.domain.job;

public interface NonRenewalExplanationPatternFinder {
}
