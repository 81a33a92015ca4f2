// Stand-in for the platform: a closure of two arguments.
package gw.lang.function;

public interface IProcedure2 extends IBlock {
  void invoke(Object arg1, Object arg2);
}
