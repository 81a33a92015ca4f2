// Stand-in for the platform: finds notes.
package gw.api.domain.note;

public interface NoteFinder {
}
