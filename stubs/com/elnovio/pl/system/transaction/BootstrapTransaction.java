// Stand-in for the platform: work to run in a transaction of its own.
package com.elnovio.pl.system.transaction;

import gw.pl.util.GWRunnable;

public class BootstrapTransaction {
  private final GWRunnable _work;

  public BootstrapTransaction(GWRunnable work) {
    _work = work;
  }

  public GWRunnable getWork() {
    return _work;
  }
}
