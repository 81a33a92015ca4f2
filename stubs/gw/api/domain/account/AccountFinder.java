// Stand-in for the platform: finds accounts.
package gw.api.domain.account;

public interface AccountFinder {
}
