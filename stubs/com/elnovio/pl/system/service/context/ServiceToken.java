// Stand-in for the platform: says on whose behalf the current work runs.
package com.elnovio.pl.system.service.context;

import gw.pl.persistence.core.Key;

public final class ServiceToken {
  private final Key _user;

  public ServiceToken(Key user) {
    _user = user;
  }

  public Key getUserKey() {
    return _user;
  }

  @Override
  public String toString() {
    return "ServiceToken[" + _user + "]";
  }
}
