// Stand-in for the platform: knows the registry classes of the server.
package gw.pl.util.internal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AllDependenciesState {
  private static final List<Class<?>> REGISTRIES = new CopyOnWriteArrayList<>();

  public static void registryDependenciesClass(Class<?> registry) {
    if (!REGISTRIES.contains(registry)) {
      REGISTRIES.add(registry);
    }
  }
}
