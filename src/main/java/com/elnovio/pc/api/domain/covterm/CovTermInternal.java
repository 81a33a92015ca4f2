/*
 * Base class for coverage terms that pair a term pattern with the clause the term belongs to. The
 * stored value sits on the clause and is read and written only through the pattern, cast to
 * CovTermPatternInternal. Subclasses turn that raw object into typed values and string forms
 * through innerGetValue and innerSetValue. Identity, ordering and display come from the pattern
 * and clause pair, and the value checks report no issues by default.
 */
package com.elnovio.pc.api.domain.covterm;

import com.elnovio.pc.api.productmodel.CovTermPatternInternal;

import entity.Clause;
import entity.PolicyLine;

import gw.api.domain.covterm.CovTerm;
import gw.api.productmodel.CovTermPattern;
import gw.api.web.productmodel.ProductModelSyncIssue;
import gw.lang.PublishInGosu;
import gw.pl.util.ComparableUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import typekey.CovTermModelType;

@SuppressWarnings("UnusedDeclaration")
@PublishInGosu
public abstract class CovTermInternal implements CovTerm, Comparable<CovTermInternal> {

  /**
   * The pattern both describes the term and loads and stores its value. It is set once in the
   * constructor.
   */
  private final CovTermPattern _pattern;
  private final Clause _clause;

  public CovTermInternal(CovTermPattern pattern, Clause clause) {
    _pattern = pattern;
    _clause = clause;
  }

  @Override
  public String getValueTypeName() {
    return _pattern.getValueTypeName();
  }

  @Override
  public CovTermModelType getModelType() {
    return _pattern.getModelType();
  }

  @Override
  public CovTermPattern getPattern() {
    return _pattern;
  }

  @Override
  public String getPatternCode() {
    return getPatternPublicId();
  }

  @Override
  public String getPatternPublicId() {
    return _pattern.getPublicID();
  }

  @Override
  public String getPatternCodeIdentifier() {
    return _pattern.getCodeIdentifier();
  }

  @Override
  public Clause getClause() {
    return _clause;
  }

  @Override
  public String getClauseType() {
    return getClause().getPattern().getClauseName();
  }

  /**
   * Throws ClassCastException unless the pattern is a CovTermPatternInternal. The pattern looks up
   * this term's raw value on the clause.
   */
  protected Object innerGetValue() {
    return ((CovTermPatternInternal) _pattern).getCovTermValue(_clause);
  }

  protected void innerSetValue(Object value) {
    ((CovTermPatternInternal) _pattern).setCovTermValue(_clause, value);
  }

  @Override
  public abstract void setValueFromString(String value);

  @Override
  public abstract String getValueAsString();

  /**
   * Counts as selected whenever the pattern holds any non-null value for this clause, whatever its
   * type.
   */
  public boolean isSelected() {
    return innerGetValue() != null;
  }

  @Override
  public String getDisplayName() {
    return getPattern().getDisplayName();
  }

  @Override
  public String toString() {
    return getDisplayName();
  }

  /**
   * Equal only for the same concrete subclass with equal clause and equal pattern, comparing nulls
   * safely. hashCode hashes the same two fields, so equal terms share a hash.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    CovTermInternal covTerm = (CovTermInternal) o;

    if (_clause != null ? !_clause.equals(covTerm._clause) : covTerm._clause != null) {
      return false;
    }
    if (_pattern != null ? !_pattern.equals(covTerm._pattern) : covTerm._pattern != null) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[]{_pattern, _clause});
  }

  /**
   * Orders by pattern first, then by the clause's underlying bean for terms of the same pattern.
   * Both patterns must be CovTermPatternInternal, and both clauses must be non-null when the
   * patterns compare equal.
   */
  @Override
  public int compareTo(CovTermInternal o) {
    int result = ComparableUtil.compare((CovTermPatternInternal) getPattern(),
        (CovTermPatternInternal) o.getPattern());
    if (result == 0) {
      //noinspection unchecked
      result = ComparableUtil.compare(_clause.getBean(), o._clause.getBean());
    }
    return result;
  }

  /**
   * Reports no issues here; the option and typekey terms override both checks.
   */
  @Override
  public List<? extends ProductModelSyncIssue> checkCovTermValue() {
    return Collections.emptyList();
  }

  @Override
  public List<? extends ProductModelSyncIssue> checkCovTermValueByLine(PolicyLine policyLine){
    return Collections.emptyList();
  }
}
