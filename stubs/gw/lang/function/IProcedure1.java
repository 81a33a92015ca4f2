// Stand-in for the platform: a closure of one argument.
package gw.lang.function;

public interface IProcedure1 extends IBlock {
  void invoke(Object arg);
}
