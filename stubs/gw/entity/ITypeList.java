// Stand-in for the platform: the type of a typelist, which finds its typecodes.
package gw.entity;

import gw.lang.reflect.IType;

import java.util.List;

public interface ITypeList<T extends TypeKey> extends IType {
  List<T> getTypeKeys(boolean includeRetired);

  T getTypeKey(String code);
}
