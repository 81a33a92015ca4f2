/*
 * Holds, for one currency, a direct coverage term's minimum, maximum and default, read from the
 * object's field map, and checks on verify that they fit together.
 */
package com.elnovio.pc.api.productmodel;

import com.elnovio.pl.system.locale.DisplayKey;

import gw.api.productmodel.CovTermLimits;
import gw.api.productmodel.ProductModelFieldVerificationIssue;
import gw.api.productmodel.ProductModelVerificationIssue;

import java.math.BigDecimal;
import java.util.List;

import typekey.Currency;

/**
 * The bounds and default of a direct coverage term for one currency.
 */
public class CovTermLimitsInternal extends ProductModelObjectBase implements CovTermLimits {
  public Currency getCurrency() {
    return CURRENCY.get(this);
  }

  public BigDecimal getDefaultValue() {
    return DEFAULT_VALUE.get(this);
  }

  public BigDecimal getMinVal() {
    return MIN_VAL.get(this);
  }

  public BigDecimal getMaxVal() {
    return MAX_VAL.get(this);
  }

  /**
   * The minimum may not pass the maximum, and the default must lie between them.
   */
  @Override
  protected void verifyFields(List<ProductModelVerificationIssue> issues) {
    super.verifyFields(issues);
    BigDecimal min = getMinVal();
    BigDecimal max = getMaxVal();
    BigDecimal dflt = getDefaultValue();
    // A reversed range is reported against the minimum and skips the default check, because there
    // is no range to test against; for example, min 10 and max 5 gives one issue only.
    if (min != null && max != null && min.compareTo(max) > 0) {
      issues.add(new ProductModelFieldVerificationIssue(ProductModelVerificationIssue.IssueLevel.ERROR, this, MIN_VAL,
          new DisplayKey("Java.ValidationError.ProductModel.CovTermLimits.MinAboveMax").localize(min, max)));
    } else if (dflt != null && ((min != null && dflt.compareTo(min) < 0) || (max != null && dflt.compareTo(max) > 0))) {
      // A null bound leaves that side open: with min 0 and no max, a default of 1000 passes and -1
      // adds an issue on the default field.
      issues.add(new ProductModelFieldVerificationIssue(ProductModelVerificationIssue.IssueLevel.ERROR, this, DEFAULT_VALUE,
          new DisplayKey("Java.ValidationError.ProductModel.CovTermLimits.DefaultOutOfRange").localize(dflt, min, max)));
    }
  }
}
