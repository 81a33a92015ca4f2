// Stand-in for the platform: called by a bundle's commit before a changed bean is written.
package com.elnovio.pl.system.bundle;

public interface UpdateCallback {
  void beforeUpdate();
}
