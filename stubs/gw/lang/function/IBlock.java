// Stand-in for the platform: a closure of the scripting runtime.
package gw.lang.function;

public interface IBlock {
  Object invokeWithArgs(Object[] args);
}
