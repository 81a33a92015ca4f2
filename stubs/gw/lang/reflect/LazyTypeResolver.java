// Stand-in for the platform: a type looked up once, on first use.
package gw.lang.reflect;

import java.util.function.Supplier;

public class LazyTypeResolver {
  private final Supplier<IType> _resolver;
  private volatile IType _type;

  public LazyTypeResolver(Supplier<IType> resolver) {
    _resolver = resolver;
  }

  public IType get() {
    IType type = _type;
    if (type == null) {
      type = _resolver.get();
      _type = type;
    }
    return type;
  }
}
