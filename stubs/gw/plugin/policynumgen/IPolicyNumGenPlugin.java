// Stand-in for the platform: the policy number plugin.
package gw.plugin.policynumgen;

public interface IPolicyNumGenPlugin {
}
