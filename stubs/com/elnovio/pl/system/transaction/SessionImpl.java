// Stand-in for the platform: a session over one bundle. Its changes are written when the
// transaction commits; the in-memory store has no pending statements to flush before that.
package com.elnovio.pl.system.transaction;

import gw.pl.persistence.core.Bundle;

public class SessionImpl implements Session {
  private final Bundle _bundle;

  public SessionImpl(Bundle bundle) {
    _bundle = bundle;
  }

  @Override
  public Bundle getBundle() {
    return _bundle;
  }

  public void flush() {
  }
}
