// Stand-in for the platform: finds documents.
package gw.api.domain.document;

public interface DocumentFinder {
}
