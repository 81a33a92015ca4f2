// Stand-in for the platform: names a kind of profiled operation.
package gw.api.profiler;

public class ProfilerTag {
  private final String _name;

  public ProfilerTag(String name) {
    _name = name;
  }

  public String getName() {
    return _name;
  }
}
