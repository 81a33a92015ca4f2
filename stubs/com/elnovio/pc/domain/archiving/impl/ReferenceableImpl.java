// Stand-in for the platform: an entity that archived data may refer to; once referenced it stays so,
// and a merge keeps the reference of the bean merged in.
package com.elnovio.pc.domain.archiving.impl;

import entity.Referenceable;

public class ReferenceableImpl implements ReferenceableInternalMethods {
  private final Referenceable _owner;

  public ReferenceableImpl(Referenceable owner) {
    _owner = owner;
  }

  @Override
  public void mergeReferenceWith(Referenceable merger) {
    if (merger.isReferenced()) {
      recordReference();
    }
  }

  @Override
  public void recordReference() {
    _owner.setReferenced(true);
  }
}
