// Stand-in for the platform: a lazy resolver of a type named in full.
package gw.lang.reflect;

public class SimpleTypeLazyTypeResolver extends LazyTypeResolver {
  public SimpleTypeLazyTypeResolver(String fullName, String module) {
    super(() -> TypeSystem.getByFullName(fullName, module));
  }
}
