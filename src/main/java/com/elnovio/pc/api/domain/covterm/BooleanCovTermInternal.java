/*
 * Binds a Boolean-valued coverage term pattern to a clause. All reading, writing and text
 * conversion comes from GenericCovTermInternal with Boolean as the value type.
 */
package com.elnovio.pc.api.domain.covterm;

import entity.Clause;

import gw.api.domain.covterm.BooleanCovTerm;
import gw.api.productmodel.GenericCovTermPattern;
import gw.lang.PublishInGosu;

/**
 * A term kept in a bit column.
 */
@PublishInGosu
public class BooleanCovTermInternal extends GenericCovTermInternal<Boolean> implements BooleanCovTerm {
  public BooleanCovTermInternal(GenericCovTermPattern pattern, Clause clause) {
    super(pattern, clause);
  }
}
