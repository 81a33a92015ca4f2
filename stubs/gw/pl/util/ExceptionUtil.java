// Stand-in for the platform: rethrows any throwable without wrapping it.
package gw.pl.util;

public class ExceptionUtil {
  public static void throwUnchecked(Throwable t) {
    ExceptionUtil.<RuntimeException>sneaky(t);
  }

  @SuppressWarnings("unchecked")
  private static <E extends Throwable> void sneaky(Throwable t) throws E {
    throw (E) t;
  }
}
