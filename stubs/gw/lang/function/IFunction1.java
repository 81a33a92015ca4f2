// Stand-in for the platform: a closure of one argument that gives a value.
package gw.lang.function;

public interface IFunction1 extends IBlock {
  Object invoke(Object arg);
}
