/*
 * Coverage term whose value is a typekey from the typelist configured on its pattern; the clause
 * stores only the typekey's code. getValue resolves that code through the pattern's typelist.
 * setValue checks that a typekey belongs to that typelist before storing its code, and
 * setValueFromString looks the code up directly. The sync checks flag a stored value that is
 * retired, or that product edition availability rules mark unavailable for a policy line.
 */
package com.elnovio.pc.api.domain.covterm;

import entity.Clause;
import entity.Coverable;
import entity.PolicyLine;

import gw.api.domain.covterm.TypekeyCovTerm;
import gw.api.productedition.ProductEditionService;
import gw.api.productedition.TypekeyCovTermValueProductEditionKey;
import gw.api.productmodel.TypekeyCovTermPattern;
import gw.api.web.productmodel.ProductModelSyncIssue;
import gw.api.web.productmodel.RetiredTypekeyValueIssue;
import gw.api.web.productmodel.UnavailableTypekeyValueIssue;
import gw.entity.ITypeList;
import gw.entity.TypeKey;
import gw.lang.PublishInGosu;

import java.util.Collections;
import java.util.List;

import typekey.AvailabilityType;

@PublishInGosu
@SuppressWarnings("UnusedDeclaration")
public class TypekeyCovTermInternal<T extends TypeKey> extends CovTermInternal implements TypekeyCovTerm<T> {

  public TypekeyCovTermInternal(TypekeyCovTermPattern pattern, Clause coverage) {
    super(pattern, coverage);
  }

  @Override
  public String getDisplayValue() {
    TypeKey typeKey = getValue();
    return typeKey == null ? "" : typeKey.getDisplayName();
  }

  @Override
  public T getValue() {
    String code = (String) innerGetValue();
    if (code == null)
      return null;
    // Unchecked cast of the typelist lookup result to T.
    return (T) getPattern().getTypeList().getTypeKey(code);
  }

  @Override
  public void setValue(T value) {
    // Null clears the stored code.
    if (value == null) 
      innerSetValue(value);
    else {
      // A typekey from any other typelist throws IllegalArgumentException, which names both
      // typelists.
      if (!value.getIntrinsicType().equals(getPattern().getTypeList())) {
        throw new IllegalArgumentException("TypeKey from typelist " + value.getIntrinsicType().getRelativeName() +
          " cannot be set as the value of a cov term that uses the typelist " + getPattern().getTypeList().getRelativeName());
      }
      innerSetValue(value.getCode());
    }
  }

  @Override
  public void setValueFromString(String value) {
    TypekeyCovTermPattern pattern = getPattern();
    if (null != pattern) {
      ITypeList typeList = pattern.getTypeList();
      if (null != typeList) {
        // Whatever the typelist returns for the code passes through setValue, so its null and
        // typelist handling applies.
        setValue((T) typeList.getTypeKey(value));
        return;
      }
    }
    setValue(null);
  }

  @Override
  public String getValueAsString() {
    // Returns the stored code as is, with no lookup, unlike option terms, which map IDs to codes.
    return (String) innerGetValue();
  }

  @Override
  public TypekeyCovTermPattern getPattern() {
    //noinspection unchecked
    return (TypekeyCovTermPattern) super.getPattern();
  }

  @Override
  public List<? extends ProductModelSyncIssue> checkCovTermValue(){
    PolicyLine policyLine = getClause().getOwningCoverable().getPolicyLine();
    return checkCovTermValueByLine(policyLine);
  }

  @Override
  public List<? extends ProductModelSyncIssue> checkCovTermValueByLine(PolicyLine policyLine){
    T value = getValue();
    if (value == null){
      return Collections.emptyList();
    }
    // The value is fetched again from the pattern's typelist by its code, and retirement is
    // checked on that result. A retired value is reported before availability is tested, so at
    // most one issue is returned.
    TypeKey typeKey = getPattern().getTypeList().getTypeKey(value.getCode());
    if (typeKey.isRetired()){
      return Collections.singletonList(new RetiredTypekeyValueIssue(value, this));

    }
    if (isUnavailable(value, policyLine)){
      return Collections.singletonList(new UnavailableTypekeyValueIssue(value, this));

    }
    return Collections.emptyList();
  }

  private boolean isUnavailable(T typeKey, PolicyLine policyLine){
    // Availability is evaluated for the line passed to checkCovTermValueByLine.
    Coverable coverable = getClause().getOwningCoverable();
    TypekeyCovTermValueProductEditionKey productEditionKey = new TypekeyCovTermValueProductEditionKey(getPattern(), typeKey);
    AvailabilityType ruleResult = (AvailabilityType) ProductEditionService.getInstance().evaluateAvailabilityRules(policyLine, coverable, productEditionKey).getResult();
    // Only an explicit unavailable result counts. Any other result, including null, treats the
    // value as available.
    return ruleResult == AvailabilityType.TC_UNAVAILABLE;
  }
}
