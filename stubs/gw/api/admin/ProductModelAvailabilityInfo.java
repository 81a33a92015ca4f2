// Stand-in for the platform: whether a product model pattern is available.
package gw.api.admin;

public interface ProductModelAvailabilityInfo {
  boolean isAvailable();
}
