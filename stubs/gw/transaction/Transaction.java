// Stand-in for the platform: runs work in a new bundle and commits it; knows the current bundle.
package gw.transaction;

import com.elnovio.pl.system.bundle.EntityBundleImpl;

import gw.pl.persistence.core.Bundle;

import java.util.ArrayDeque;
import java.util.Deque;

public class Transaction {
  private static final ThreadLocal<Deque<Bundle>> CURRENT = ThreadLocal.withInitial(ArrayDeque::new);

  public interface BlockRunnable {
    void run(Bundle bundle);
  }

  public static Bundle getCurrent() {
    return CURRENT.get().peek();
  }

  /** Makes the bundle current while the work runs, then restores the one before. */
  public static void runWith(Bundle bundle, Runnable work) {
    CURRENT.get().push(bundle);
    try {
      work.run();
    } finally {
      CURRENT.get().pop();
    }
  }

  public static void runWithNewBundle(BlockRunnable block) {
    Bundle bundle = new EntityBundleImpl();
    runWith(bundle, () -> {
      block.run(bundle);
      bundle.commit();
    });
  }
}
