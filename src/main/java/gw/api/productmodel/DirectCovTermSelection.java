package gw.api.productmodel;

import java.math.BigDecimal;

/**
 * What an offering selects of a direct coverage term pattern: its default and bounds.
 */
public interface DirectCovTermSelection extends CovTermSelection {
  BigDecimal getMinVal();

  BigDecimal getMaxVal();
}
