// Stand-in for the platform: the session of the running transaction.
package com.elnovio.pl.system.transaction;

import gw.pl.persistence.core.Bundle;

public interface Session {
  Bundle getBundle();
}
