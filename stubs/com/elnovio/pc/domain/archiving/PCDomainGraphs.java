// Stand-in for the platform: the domain graphs of the application, by root entity.
package com.elnovio.pc.domain.archiving;

import com.elnovio.pl.domain.archiving.DomainGraphSupport;

import gw.entity.IEntityType;

public class PCDomainGraphs {
  public static DomainGraphSupport getDomainGraphForRootEntity(IEntityType rootType) {
    return new DomainGraphSupport<>();
  }
}
