// Stand-in for the platform: finds history events.
package com.elnovio.pc.domain.history;

public interface HistoryFinder {
}
