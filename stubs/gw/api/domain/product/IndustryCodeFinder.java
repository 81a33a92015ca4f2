// Stand-in for the platform: finds industry codes.
package gw.api.domain.product;

public interface IndustryCodeFinder {
}
