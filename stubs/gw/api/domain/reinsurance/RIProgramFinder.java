// Stand-in for the platform: finds reinsurance programs.
package gw.api.domain.reinsurance;

public interface RIProgramFinder {
}
