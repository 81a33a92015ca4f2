// Stand-in for the platform: the hooks an application gives the server for each phase of its life.
package com.elnovio.pl.system.server;

import com.elnovio.pl.system.dependency.Startable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class InitTab {
  private final List<Startable> _running = new ArrayList<>();

  protected abstract void setupModuleExtensions();

  public abstract void setupAppDependencies();

  protected abstract void applicationInitializeLoggerCategories();

  protected abstract void applicationInitializeSanityChecks();

  protected abstract void applicationEnterQuiesce() throws Exception;

  protected abstract void applicationLeaveQuiesce() throws Exception;

  protected abstract void applicationEnterNoDaemons() throws Exception;

  protected abstract void applicationLeaveNoDaemons() throws Exception;

  protected abstract void applicationEnterDaemons() throws Exception;

  protected abstract void applicationLeaveDaemons() throws Exception;

  protected abstract void applicationEnterMultiuser() throws Exception;

  protected abstract void applicationLeaveMultiuser() throws Exception;

  /** Nothing in the fragment reads the module extensions, so only their presence is checked. */
  protected void registerModuleExtension(Object extension) {
    Objects.requireNonNull(extension, "module extension");
  }

  /** Starts a registered dependency; one that is not Startable has nothing to start. */
  protected void startDependency(Object dependency) {
    Objects.requireNonNull(dependency, "A dependency to start is not registered");
    if (dependency instanceof Startable) {
      ((Startable) dependency).start();
      _running.add((Startable) dependency);
    }
  }

  protected void stopDependency(Object dependency) {
    Objects.requireNonNull(dependency, "A dependency to stop is not registered");
    if (dependency instanceof Startable) {
      ((Startable) dependency).stop();
      _running.remove(dependency);
    }
  }

  /** The dependencies started and not stopped since. */
  public List<Startable> getRunningDependencies() {
    return List.copyOf(_running);
  }

  /** Whether the server runs the platform's own test harness; this server never does. */
  public static boolean isRunningTests() {
    return false;
  }
}
