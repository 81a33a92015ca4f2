// Stand-in for the platform: finds letters.
package gw.api.domain.job;

public interface LetterFinder {
}
