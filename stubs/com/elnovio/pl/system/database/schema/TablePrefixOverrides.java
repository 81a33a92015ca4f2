// Stand-in for the platform: the entities whose tables take the other prefix than their default.
package com.elnovio.pl.system.database.schema;

import java.util.Collection;

public interface TablePrefixOverrides {
  Collection<String> entitiesWithBasePrefix();

  Collection<String> entitiesWithExtensionPrefix();
}
