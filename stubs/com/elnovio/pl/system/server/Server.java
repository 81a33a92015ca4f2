// Stand-in for the platform: the host server. It sets up an application's InitTab, enters the
// phases no-daemons, daemons and multiuser, starts the startable plugins, and on shutdown stops them
// and leaves the phases in reverse.
package com.elnovio.pl.system.server;

import com.elnovio.pl.system.dependency.PLDependencies;
import com.elnovio.pl.system.dependency.Startable;
import com.elnovio.pl.system.dependency.UserFinder;

import entity.Organization;
import entity.User;

import gw.pl.persistence.core.BeanStore;
import gw.transaction.Transaction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.List;

public final class Server {
  private static final Logger LOG = LoggerFactory.getLogger("Server");

  private final InitTab _initTab;
  private int _phase;

  public Server(InitTab initTab) {
    _initTab = initTab;
  }

  public static void main(String[] args) throws Exception {
    String initTabClass = args.length > 0 ? args[0] : "com.elnovio.pc.system.server.PCInitTab";
    Server server = new Server((InitTab) Class.forName(initTabClass).getDeclaredConstructor().newInstance());
    server.start();
    server.stop();
  }

  public void start() throws Exception {
    LOG.info("Loading system tables");
    loadSystemTables();
    LOG.info("Setting up dependencies");
    _initTab.setupModuleExtensions();
    _initTab.setupAppDependencies();
    LOG.info("Initializing logger categories");
    _initTab.applicationInitializeLoggerCategories();
    LOG.info("Running sanity checks");
    _initTab.applicationInitializeSanityChecks();
    LOG.info("Entering phase NODAEMONS");
    _initTab.applicationEnterNoDaemons();
    _phase = 1;
    LOG.info("Entering phase DAEMONS");
    _initTab.applicationEnterDaemons();
    _phase = 2;
    LOG.info("Entering phase MULTIUSER");
    _initTab.applicationEnterMultiuser();
    _phase = 3;
    LOG.info("Starting plugins");
    PLDependencies.getPluginConfig().startPlugins();
    LOG.info("Server is up");
  }

  /** Stops the plugins, leaves the phases entered, in reverse, and reports what is left running. */
  public void stop() throws Exception {
    LOG.info("Stopping plugins");
    PLDependencies.getPluginConfig().stopPlugins();
    if (_phase >= 3) {
      LOG.info("Leaving phase MULTIUSER");
      _initTab.applicationLeaveMultiuser();
    }
    if (_phase >= 2) {
      LOG.info("Leaving phase DAEMONS");
      _initTab.applicationLeaveDaemons();
    }
    if (_phase >= 1) {
      LOG.info("Leaving phase NODAEMONS");
      _initTab.applicationLeaveNoDaemons();
    }
    _phase = 0;
    List<Startable> running = _initTab.getRunningDependencies();
    for (Startable s : running) {
      LOG.warn("Left running after shutdown: {}", s.getClass().getName());
    }
    LOG.info("Server is down");
  }

  /** The rows the platform keeps in a new database: the system user and the carrier organization. */
  private static void loadSystemTables() {
    if (BeanStore.all(User.class).isEmpty()) {
      Transaction.runWithNewBundle(bundle -> {
        User su = new User(bundle);
        su.setPublicID(UserFinder.SYSTEM_USER_PUBLIC_ID);
        Organization carrier = new Organization(bundle);
        carrier.setName("Carrier");
        carrier.setCarrier(true);
      });
    }
  }
}
