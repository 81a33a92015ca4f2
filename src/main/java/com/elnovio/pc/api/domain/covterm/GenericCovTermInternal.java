/*
 * Reads and writes a coverage term's value through the innerGetValue and innerSetValue of
 * CovTermInternal, and casts it to the term's value type. Text coming in is converted to the
 * feature type of the coverage column, or looked up by code when that type is a type list. Text
 * going out is the typekey code for storage and its display name for display.
 */
package com.elnovio.pc.api.domain.covterm;

import com.elnovio.commons.metadata.converter.ConvertUtils;

import entity.Clause;

import gw.api.domain.covterm.GenericCovTerm;
import gw.api.productmodel.GenericCovTermPattern;
import gw.entity.ITypeList;
import gw.entity.TypeKey;
import gw.lang.PublishInGosu;
import gw.lang.reflect.IType;

/**
 * A term whose value is whatever its coverage column holds; a typecode is written by its code.
 */
@PublishInGosu
public class GenericCovTermInternal<T> extends CovTermInternal implements GenericCovTerm<T> {
  public GenericCovTermInternal(GenericCovTermPattern pattern, Clause clause) {
    super(pattern, clause);
  }

  @SuppressWarnings("unchecked")
  @Override
  public T getValue() {
    // The cast is unchecked, so a column whose type differs from T fails only where the caller
    // uses the value.
    return (T) innerGetValue();
  }

  @Override
  public void setValue(T value) {
    innerSetValue(value);
  }

  @Override
  public String getDisplayValue() {
    Object value = innerGetValue();
    // An empty value displays as an empty string, while getValueAsString gives null for it.
    return value == null ? "" : value instanceof TypeKey key ? key.getDisplayName() : value.toString();
  }

  /**
   * Converts the text to the column's type; null clears the value.
   */
  @Override
  public void setValueFromString(String value) {
    IType type = getPattern().getCoverageColumnProperty().getFeatureType();
    innerSetValue(value == null ? null : type instanceof ITypeList<?> typeList ? typeList.getTypeKey(value) : ConvertUtils.convert(value, type.getBackingClass()));
  }

  @Override
  public String getValueAsString() {
    Object value = innerGetValue();
    return value == null ? null : value instanceof TypeKey key ? key.getCode() : value.toString();
  }
}
