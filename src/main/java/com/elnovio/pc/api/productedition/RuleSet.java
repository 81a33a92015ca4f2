/*
 * Produces a result of type T from an effective-dated root object.
 */
package com.elnovio.pc.api.productedition;

import entity.EffDated;

public interface RuleSet<T> {
  public T evaluate(EffDated root);
}
