package gw.rating.startup;

import com.elnovio.pc.system.dependency.PCDependencies;

/**
 * Primes the rate book cache when the server enters multiuser mode, so the first rating request
 * does not pay for loading the rate books.
 */
public class RatebookPrimer {
  public static void prime() {
    PCDependencies.getRateBookCache().getAllRateBooks();
  }
}
