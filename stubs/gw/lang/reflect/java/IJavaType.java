// Stand-in for the platform: a type backed by a plain Java class.
package gw.lang.reflect.java;

import gw.lang.reflect.IType;

public interface IJavaType extends IType {
  Class<?> getIntrinsicClass();
}
