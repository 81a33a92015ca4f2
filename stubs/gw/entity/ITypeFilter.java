// Stand-in for the platform: a named subset of the typecodes of a typelist.
package gw.entity;

import java.util.List;

public interface ITypeFilter {
  List<? extends TypeKey> getTypeKeys();
}
