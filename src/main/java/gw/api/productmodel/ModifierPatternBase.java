package gw.api.productmodel;

import typekey.ModifierDataType;

/**
 * What the patterns of modifiers have in common: the kind of value a modifier of the pattern holds.
 */
public interface ModifierPatternBase extends ProductModelClass {
  ModifierDataType getModifierDataType();
}
