// Stand-in for the platform: the cache of form patterns.
package com.elnovio.pc.domain.form;

public class FormPatternCache extends com.elnovio.pl.system.dependency.StartableService {
  public java.util.List<entity.FormPattern> getAllFormPatterns() {
    return gw.pl.persistence.core.BeanStore.all(entity.FormPattern.class);
  }
}
