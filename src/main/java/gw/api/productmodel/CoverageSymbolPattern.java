package gw.api.productmodel;

import typekey.CoverageSymbolType;

/**
 * The pattern of a coverage symbol, one of the symbols a coverage symbol group may hold.
 */
public interface CoverageSymbolPattern extends ProductModelClass {
  CoverageSymbolGroupPattern getCoverageSymbolGroupPattern();

  CoverageSymbolType getCoverageSymbolType();
}
