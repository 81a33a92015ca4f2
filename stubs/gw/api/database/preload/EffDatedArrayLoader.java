// Stand-in for the platform: loads an effective-dated array property of many beans.
package gw.api.database.preload;

import com.elnovio.commons.entity.type2.IArrayPropInfoInternal;

import entity.EffDated;

import gw.api.domain.BeanLoader;

import java.util.Iterator;
import java.util.List;

public class EffDatedArrayLoader implements Iterable<EffDated> {
  private final IArrayPropInfoInternal _prop;
  private final List<?> _parents;

  public EffDatedArrayLoader(IArrayPropInfoInternal prop, List<?> parents) {
    _prop = prop;
    _parents = parents;
  }

  @Override
  @SuppressWarnings("unchecked")
  public Iterator<EffDated> iterator() {
    return (Iterator<EffDated>) (Iterator<?>) BeanLoader.loadArrays(_parents, _prop).iterator();
  }
}
