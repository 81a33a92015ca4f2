// Stand-in for the platform: finds jobs.
package gw.api.domain.job;

public interface JobFinder {
}
