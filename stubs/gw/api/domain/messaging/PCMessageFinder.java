// Stand-in for the platform: finds messages.
package gw.api.domain.messaging;

public interface PCMessageFinder {
}
