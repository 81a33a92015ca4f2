// Stand-in for the platform: the billing summary plugin.
package gw.plugin.billing;

public interface IBillingSummaryPlugin {
}
