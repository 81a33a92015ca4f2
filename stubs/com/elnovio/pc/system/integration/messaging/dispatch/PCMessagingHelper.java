// Stand-in for the platform: the messaging helper.
package com.elnovio.pc.system.integration.messaging.dispatch;

public interface PCMessagingHelper {
}
