package com.elnovio.pc.domain.purge;

import com.elnovio.pc.plugin.purge.PurgeContextInternal;
import com.elnovio.pl.system.dependency.PLDependencies;
import com.elnovio.pl.system.dependency.ServerDependencies;
import com.elnovio.pl.system.transaction.Session;
import com.elnovio.pl.system.transaction.SessionImpl;

import gw.pl.persistence.core.Bundle;
import gw.pl.util.GWRunnable;
import gw.plugin.purge.PurgeContext;
import gw.plugin.purge.PurgePlugin;
import gw.transaction.Transaction;

/**
 * Implements a purge action's core functionality.
 */
public abstract class PurgeRunnable implements GWRunnable {

  /**
   * The plugin is looked up once per runnable, when the runnable is created.
   */
  private final PurgePlugin _plugin = PLDependencies.getPluginConfig().getPlugin(PurgePlugin.class);
  private final PurgeContext _context;

  /**
   * Wraps the given context in the one created by the PurgePlugin.
   */
  protected PurgeRunnable(PurgeContext context) {
    // The plugin's wrapper is stored, and it is what purge, prepareForPurge and postPurge all
    // receive.
    _context = _plugin.createContext(context);
  }

  PurgeContext getContext() {
    return _context;
  }

  protected abstract void purge(final PurgeContext context);

  @Override
  public void run() throws Exception{

    // The preparation phase. Attach the context to the session bundle and let the plugin prepare.
    Session session = ServerDependencies.getTransactionManager().getSession();
    // run executes inside the purge transaction. The context is bound to that session's bundle
    // before the plugin prepares, and the bundle is flushed before purge deletes anything.
    PurgeContextInternal.useInBundle(_context, session.getBundle());
    _plugin.prepareForPurge(_context);
    ((SessionImpl) session).flush();

    // The purge phase.
    purge(_context);
  }

  /**
   * Completes the purge by allowing the PurgePlugin to use the PurgeContext as necessary.
   */
  public void completePurge() {

    // Mark the context complete, then run the plugin's post-purge step in a new bundle.
    PurgeContextInternal.completePurgeInContext(_context);

    // Runs after the purge transaction ends. postPurge's changes go into a separate bundle that
    // commits on its own.
    Transaction.runWithNewBundle(new Transaction.BlockRunnable() {
      @Override
      public void run(Bundle bundle) {
        _plugin.postPurge(_context);
      }
    });
  }
}
