// Stand-in for the platform: the widget of a location that is shown, with its messages.
package com.elnovio.pl.web.navigation;

import com.elnovio.pl.web.widget.WebMessageContext;

public class Location implements pcf.api.Location {
  private final WebMessageContext _messages = new WebMessageContext();

  public WebMessageContext getWebMessageContext() {
    return _messages;
  }
}
