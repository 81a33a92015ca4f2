// Stand-in for the platform: the base of compiled closures of one argument.
package gw.lang.function;

public abstract class Procedure1 implements IProcedure1 {
  @Override
  public Object invokeWithArgs(Object[] args) {
    invoke(args[0]);
    return null;
  }
}
