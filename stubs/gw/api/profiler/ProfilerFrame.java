// Stand-in for the platform: one profiled operation, from its push to its pop.
package gw.api.profiler;

public class ProfilerFrame {
  private final ProfilerTag _tag;
  private final long _startNanos = System.nanoTime();

  public ProfilerFrame(ProfilerTag tag) {
    _tag = tag;
  }

  public ProfilerTag getTag() {
    return _tag;
  }

  public long getStartNanos() {
    return _startNanos;
  }
}
