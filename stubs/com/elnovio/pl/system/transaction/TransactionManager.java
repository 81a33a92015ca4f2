// Stand-in for the platform: runs work in a new bundle that is committed when the work ends and
// dropped when it throws.
package com.elnovio.pl.system.transaction;

import com.elnovio.pl.system.bundle.EntityBundleImpl;
import com.elnovio.pl.system.exception.TransactionException;

import gw.pl.persistence.core.Bundle;
import gw.transaction.Transaction;

/**
 * Runs work in a new bundle set as this thread's session, commits it on success, wraps any failure
 * in TransactionException, and restores the previous session.
 */
public class TransactionManager {
  private final ThreadLocal<Session> _session = new ThreadLocal<>();

  public Session getSession() {
    return _session.get();
  }

  public void execute(BootstrapTransaction transaction) throws TransactionException {
    Bundle bundle = new EntityBundleImpl();
    Session previous = _session.get();
    _session.set(new SessionImpl(bundle));
    try {
      Transaction.runWith(bundle, () -> {
        try {
          transaction.getWork().run();
        } catch (Exception e) {
          throw new WorkFailed(e);
        }
        bundle.commit();
      });
    } catch (WorkFailed e) {
      throw new TransactionException(e.getCause());
    } catch (RuntimeException e) {
      throw new TransactionException(e);
    } finally {
      _session.set(previous);
    }
  }

  private static final class WorkFailed extends RuntimeException {
    WorkFailed(Exception cause) {
      super(cause);
    }
  }
}
