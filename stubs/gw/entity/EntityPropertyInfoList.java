// Stand-in for the platform: the properties of an entity type, usable both as a list and as an
// iterator over it (callers of the platform read it either way).
package gw.entity;

import java.util.ArrayList;
import java.util.Iterator;

public class EntityPropertyInfoList extends ArrayList<IEntityPropertyInfo> implements Iterator<IEntityPropertyInfo> {
  private int _next;

  @Override
  public boolean hasNext() {
    return _next < size();
  }

  @Override
  public IEntityPropertyInfo next() {
    return get(_next++);
  }
}
