// Stand-in for the platform: a constructor of a type.
package gw.lang.reflect;

public interface IConstructorInfo {
  IConstructorHandler getConstructor();
}
