// Stand-in for the platform: the reinsurance ceding plugin.
package gw.plugin.reinsurance;

public interface IReinsuranceCedingPlugin {
}
