// Stand-in for the platform: the mode the server runs in; this one is a development server.
package com.elnovio.pl.system.dependency;

public class ServerMode {
  public boolean isProduction() {
    return false;
  }
}
