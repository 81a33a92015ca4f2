// Stand-in for the platform: makes the service tokens of authenticated users.
package com.elnovio.pl.system.dependency;

import com.elnovio.pl.system.service.context.ServiceToken;

import gw.pl.persistence.core.Key;

public class ServiceTokenManager {
  public ServiceToken createAuthenticatedToken(Key user) {
    if (user == null) {
      throw new IllegalArgumentException("No user to authenticate");
    }
    return new ServiceToken(user);
  }
}
