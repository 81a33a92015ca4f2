// Stand-in for the platform: finds producer codes.
package gw.api.domain.product;

public interface ProducerCodeFinder {
}
