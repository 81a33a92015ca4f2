// Stand-in for the platform: finds form patterns.
package gw.api.domain.form;

public interface FormPatternFinder {
}
