// Stand-in for the platform: a closure of two arguments that gives a value.
package gw.lang.function;

public interface IFunction2 extends IBlock {
  Object invoke(Object arg1, Object arg2);
}
