// Stand-in for the platform: a product model object whose availability comes from a lookup table and a script.
package com.elnovio.pc.domain.productmodel;

import com.elnovio.pc.system.lookuptables.LookupTable;
import com.elnovio.pl.system.expression.SymbolSet;

public interface AvailabilitySymbolSetProvider {
  LookupTable getLookupTable();

  String getLookupTableName();

  /** The symbols an availability script is checked against before it runs: none. */
  default SymbolSet makeEmptyAvailabilitySymbolSet() {
    return new SymbolSet();
  }
}
