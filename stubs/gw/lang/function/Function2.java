// Stand-in for the platform: the base of compiled closures of two arguments that give a value.
package gw.lang.function;

public abstract class Function2 implements IFunction2 {
  @Override
  public Object invokeWithArgs(Object[] args) {
    return invoke(args[0], args[1]);
  }
}
