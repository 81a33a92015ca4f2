package com.elnovio.pc.api.productmodel;

import gw.api.productmodel.CovTermDefault;
import gw.api.productmodel.ProductModelVerificationIssue;

import java.util.List;

import typekey.Currency;

/**
 * The default choice code of a choice coverage term for one currency.
 */
public class CovTermDefaultInternal extends ProductModelObjectBase implements CovTermDefault {
  @Override
  public Currency getCurrency() {
    return CURRENCY.get(this);
  }

  @Override
  public String getDefaultValue() {
    return DEFAULT_VALUE.get(this);
  }

  @Override
  public void verifyFields(List<ProductModelVerificationIssue> issues) {
    super.verifyFields(issues);
  }
}
