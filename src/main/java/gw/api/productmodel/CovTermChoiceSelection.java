package gw.api.productmodel;

/**
 * What an offering selects of a choice of a coverage term.
 */
public interface CovTermChoiceSelection {
  /**
   * Whether the offering lets the choice be chosen.
   */
  boolean isEnabled();
}
