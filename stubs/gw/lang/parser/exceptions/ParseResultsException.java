// Stand-in for the platform: a script that does not parse or type-check.
package gw.lang.parser.exceptions;

public class ParseResultsException extends Exception {
  public ParseResultsException(String message, Throwable cause) {
    super(message, cause);
  }
}
