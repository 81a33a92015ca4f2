// Stand-in for the platform: the base of compiled closures of two arguments.
package gw.lang.function;

public abstract class Procedure2 implements IProcedure2 {
  @Override
  public Object invokeWithArgs(Object[] args) {
    invoke(args[0], args[1]);
    return null;
  }
}
