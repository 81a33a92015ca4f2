// Stand-in for the platform: the internal methods of a referenceable entity.
package com.elnovio.pc.domain.archiving.impl;

import entity.Referenceable;

public interface ReferenceableInternalMethods {
  void mergeReferenceWith(Referenceable merger);

  void recordReference();
}
