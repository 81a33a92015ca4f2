/*
 * Binds a String-valued coverage term pattern to a clause. All value handling, text conversion
 * included, comes from GenericCovTermInternal.
 */
package com.elnovio.pc.api.domain.covterm;

import entity.Clause;

import gw.api.domain.covterm.StringCovTerm;
import gw.api.productmodel.GenericCovTermPattern;
import gw.lang.PublishInGosu;

/**
 * A term kept in a short text column.
 */
@PublishInGosu
public class StringCovTermInternal extends GenericCovTermInternal<String> implements StringCovTerm {
  public StringCovTermInternal(GenericCovTermPattern pattern, Clause clause) {
    super(pattern, clause);
  }
}
