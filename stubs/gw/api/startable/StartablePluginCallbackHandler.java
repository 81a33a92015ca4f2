// Stand-in for the platform: what the server hands a startable plugin when it starts it.
package gw.api.startable;

public interface StartablePluginCallbackHandler {
}
