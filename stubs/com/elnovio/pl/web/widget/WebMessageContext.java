// Stand-in for the platform: the messages a page shows to the user.
package com.elnovio.pl.web.widget;

import java.util.ArrayList;
import java.util.List;

public class WebMessageContext {
  private final List<String> _messages = new ArrayList<>();

  public void addMessage(String message) {
    _messages.add(message);
  }

  public List<String> getMessages() {
    return new ArrayList<>(_messages);
  }

  public void clearMessages() {
    _messages.clear();
  }
}
