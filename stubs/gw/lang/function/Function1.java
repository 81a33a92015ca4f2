// Stand-in for the platform: the base of compiled closures of one argument that give a value.
package gw.lang.function;

public abstract class Function1 implements IFunction1 {
  @Override
  public Object invokeWithArgs(Object[] args) {
    return invoke(args[0]);
  }
}
