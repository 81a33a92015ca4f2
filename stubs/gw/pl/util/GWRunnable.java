// Stand-in for the platform: work that may throw.
package gw.pl.util;

public interface GWRunnable {
  void run() throws Exception;
}
