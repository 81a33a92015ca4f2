// Stand-in for the platform: a value made once, on first use, under a lock.
package gw.util.concurrent;

public abstract class LockingLazyVar<T> {
  private T _value;
  private boolean _made;

  protected abstract T init();

  public synchronized T get() {
    if (!_made) {
      _value = init();
      _made = true;
    }
    return _value;
  }

  /** The work that makes the value. */
  public interface LazyVarInit<T> {
    T init();
  }

  public static <T> LockingLazyVar<T> make(LazyVarInit<T> init) {
    return new LockingLazyVar<T>() {
      @Override
      protected T init() {
        return init.init();
      }
    };
  }
}
