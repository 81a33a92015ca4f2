package gw.api.domain.covterm;

import gw.api.productmodel.TypekeyCovTermPattern;
import gw.entity.TypeKey;

/**
 * A coverage term whose value is a typecode of its pattern's typelist.
 */
public interface TypekeyCovTerm<T extends TypeKey> extends CovTerm {
  T getValue();

  void setValue(T value);

  @Override
  TypekeyCovTermPattern getPattern();
}
