// Stand-in for the platform: the result of looking up whether a product model object is available.
package gw.api.admin;

public class ProductModelAvailabilityInfo {
}
