// Stand-in for the platform: a page location of the user interface, as the page configuration sees it.
package pcf.api;

public interface Location {
}
