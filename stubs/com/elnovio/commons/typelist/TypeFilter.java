// Stand-in for the platform: a typefilter of a typelist, known by name.
package com.elnovio.commons.typelist;

import gw.entity.ITypeFilter;
import gw.entity.TypeKey;

import java.util.List;

public class TypeFilter {
  private final ITypeFilter _filter;

  public TypeFilter(ITypeFilter filter) {
    _filter = filter;
  }

  public String getName() {
    return _filter.getName();
  }

  public List<? extends TypeKey> getTypeKeys() {
    return _filter.getTypeKeys();
  }
}
