package gw.api.productedition;

import gw.pl.logging.LoggerCategory;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Utility class designed to hold supported methods for RuleResult evaluations.
 */
public class APDRuleFunctions {

  // Useful tip: we can abstract this further to support different types of Number<Comparable> by using this generic syntax
  // BigDecimal is Number & Comparable

  /**
   * Get the minimum of the list or {@code null} if empty
   *
   * @param values The values to check from
   * @return the minimum of the non-null values
   */
  public static <T extends Number & Comparable> T min(Collection<T> values) {
    // Nulls are dropped first. A null input, an empty one, or one holding only nulls returns null.
    List<T> cleanedValues = getNonNullValues(values);
    if (hasValidElements(cleanedValues))
      return (T) Collections.min(cleanedValues);
    return null;
  }

  /**
   * Get the maximum of the list or {@code null} if empty
   *
   * @param values The values to check from
   * @return the maximum of the non-null values
   */
  public static <T extends Number & Comparable> T max(Collection<T> values) {
    List<T> cleanedValues = getNonNullValues(values);
    if (hasValidElements(cleanedValues))
      return (T) Collections.max(cleanedValues);
    return null;
  }

  /**
   * Get the sum of the list or {@code null} if empty
   *
   * @param values The values to check from
   * @return the sum of the non-null values, or {@code null} for an unsupported number type
   */
  public static <T extends Number & Comparable> T sum(Collection<T> values) {
    List<T> cleanedValues = getNonNullValues(values);
    if (hasValidElements(cleanedValues)) {
      // The first element's runtime type picks the summing path, so the list is treated as all one
      // type. Mixed types fail on cast.
      T arbitraryValue = cleanedValues.get(0);

      if(arbitraryValue instanceof BigDecimal) {
        // reduce without an identity returns an Optional; get cannot fail because the list is
        // non-empty.
        return (T) cleanedValues.stream()
          .map(number -> (BigDecimal) number)
          .reduce(BigDecimal::add) // simplification of acc.add(n)
          .get();
      }

      if(arbitraryValue instanceof Integer)  {
        // The int sum wraps on overflow; for example, Integer.MAX_VALUE plus 1 gives
        // Integer.MIN_VALUE.
        return (T)(Integer) cleanedValues.stream()
          .mapToInt(Number::intValue )
          .sum();
      }
      // add more for other types..
      LoggerCategory.CONFIG.warn("Unexpected Number type encountered.");
    }
    // Reached for empty input, and, after the warning, for types other than BigDecimal or Integer.
    return null;
  }

  private static boolean hasValidElements(Collection<?> values) {
    return values != null && !values.isEmpty();
  }

  /**
   * Builds a new list, so the input is never changed. A null input becomes an empty list.
   */
  private static <T extends Number> List<T> getNonNullValues(Collection<T> values) {
    if(values == null)
      return Collections.emptyList();
    return values.stream()
      .filter(Objects::nonNull)
      .collect(Collectors.toList());
  }
}
