/*
 * Builds the string identifiers that product edition lookups are keyed by.
 */
package gw.api.productedition;

import org.apache.commons.lang3.StringUtils;

public interface ProductEditionKey
{
  String getIdentifier();

  static String makeCompoundKey(String... parts) {
    return StringUtils.join(parts, ".");
  }
}
