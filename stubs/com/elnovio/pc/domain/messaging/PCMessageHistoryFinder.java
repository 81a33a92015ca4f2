// Stand-in for the platform: finds message history.
package com.elnovio.pc.domain.messaging;

public interface PCMessageHistoryFinder {
}
