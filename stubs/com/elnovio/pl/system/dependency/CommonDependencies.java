// Stand-in for the platform: the per-thread context of the current work, its service token and user.
package com.elnovio.pl.system.dependency;

import com.elnovio.pl.system.service.context.ServiceToken;

import entity.User;

import gw.pl.persistence.core.BeanStore;

public class CommonDependencies {
  private final ThreadLocal<ServiceToken> _token = new ThreadLocal<>();

  public ServiceToken getServiceToken() {
    return _token.get();
  }

  public void setServiceToken(ServiceToken token) {
    _token.set(token);
  }

  /** The user the current service token stands for. */
  public User getCurrentUser() {
    ServiceToken token = _token.get();
    return token == null ? null : (User) BeanStore.get(token.getUserKey());
  }
}
