// Stand-in for the platform: a typecode of a typelist.
package gw.entity;

import gw.lang.reflect.IType;

public interface TypeKey extends Comparable<TypeKey> {
  String getCode();

  String getName();

  String getDisplayName();

  String getDescription();

  int getPriority();

  boolean isRetired();

  IType getIntrinsicType();
}
