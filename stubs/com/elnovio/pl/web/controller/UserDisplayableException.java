// Stand-in for the platform: an error whose message is shown to the user.
package com.elnovio.pl.web.controller;

import com.elnovio.pl.system.locale.DisplayKey;

public class UserDisplayableException extends RuntimeException {
  public UserDisplayableException(DisplayKey message, Object[] args) {
    super(message.getValue(args));
  }
}
