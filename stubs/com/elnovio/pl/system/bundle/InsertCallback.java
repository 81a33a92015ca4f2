// Stand-in for the platform: called by a bundle's commit before a new bean is written.
package com.elnovio.pl.system.bundle;

public interface InsertCallback {
  void beforeInsert();
}
