// Stand-in for the platform: the base of the plain stand-in services that only take part in the
// start and stop of the server phases; it knows whether it runs.
package com.elnovio.pl.system.dependency;

import org.slf4j.LoggerFactory;

public class StartableService implements Startable {
  private boolean _started;

  @Override
  public synchronized void start() {
    _started = true;
    LoggerFactory.getLogger("Server").debug("Started {}", getClass().getSimpleName());
  }

  @Override
  public synchronized void stop() {
    _started = false;
    LoggerFactory.getLogger("Server").debug("Stopped {}", getClass().getSimpleName());
  }

  public synchronized boolean isStarted() {
    return _started;
  }
}
