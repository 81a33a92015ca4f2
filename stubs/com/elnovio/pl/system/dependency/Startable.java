// Stand-in for the platform: a service the server starts on entering a phase and stops on leaving it.
package com.elnovio.pl.system.dependency;

public interface Startable {
  void start();

  void stop();
}
