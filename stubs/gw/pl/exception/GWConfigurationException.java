// Stand-in for the platform: a fault in the application's configuration.
package gw.pl.exception;

public class GWConfigurationException extends RuntimeException {
  public GWConfigurationException(String message) {
    super(message);
  }
}
