package gw.api.productmodel;

/**
 * What an offering selects of a coverage term pattern.
 */
public interface CovTermSelection {
  /**
   * The default the offering gives the term, as text; null when it gives none.
   */
  String getDefaultValue();
}
