package gw.api.productmodel;

/**
 * The pattern of a rate factor of a schedule-rated modifier.
 */
public interface RateFactorPatternBase extends ProductModelClass {
  /**
   * The pattern of the modifier the factors of this pattern belong to.
   */
  ModifierPatternBase getModifierPattern();
}
