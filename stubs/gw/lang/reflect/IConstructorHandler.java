// Stand-in for the platform: calls a constructor.
package gw.lang.reflect;

public interface IConstructorHandler {
  Object newInstance(Object... args);
}
