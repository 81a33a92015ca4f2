// Stand-in for the platform: an error whose message is shown to the user.
package gw.api.util;

public class DisplayableException extends RuntimeException {
  private final String[] _messages;

  public DisplayableException(String message) {
    this(new String[]{message});
  }

  public DisplayableException(String[] messages) {
    super(String.join("\n", messages));
    _messages = messages.clone();
  }
}
