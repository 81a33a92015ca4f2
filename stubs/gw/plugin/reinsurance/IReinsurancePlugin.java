// Stand-in for the platform: the reinsurance plugin.
package gw.plugin.reinsurance;

public interface IReinsurancePlugin {
}
