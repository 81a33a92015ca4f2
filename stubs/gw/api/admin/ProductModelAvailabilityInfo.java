// Stand-in for the platform: what the availability lookups say about a product on a date.
package gw.api.admin;

public interface ProductModelAvailabilityInfo {
}
