// Stand-in for the platform: a file uploaded through the user interface.
package gw.api.web;

public interface WebFile {
  String getName();
}
