package gw.api.domain.covterm;

import java.util.Date;

/**
 * A coverage term whose value is a date, bounded by the edition rules.
 */
public interface DateTimeCovTerm extends GenericCovTerm<Date> {
  Date getMinVal();

  Date getMaxVal();

  /**
   * The message for a date outside the term's bounds; null when it lies within them.
   */
  String validateValueInRange(Date value);
}
