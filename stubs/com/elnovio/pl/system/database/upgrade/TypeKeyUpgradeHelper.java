// Stand-in for the platform: reads a typekey's ID from its typelist table (pctl_<typelist>).
package com.elnovio.pl.system.database.upgrade;

import java.util.List;

public final class TypeKeyUpgradeHelper {
  private TypeKeyUpgradeHelper() {
  }

  public static Integer getTypeKeyID(String typeList, String code) {
    List<Object[]> rows = UpgradeDatabase.query("SELECT ID FROM pctl_" + typeList.toLowerCase() + " WHERE TYPECODE = ?", List.of(code), false);
    if (rows.isEmpty()) {
      throw new IllegalStateException("No typekey " + typeList + "." + code + " in the database");
    }
    return ((Number) rows.get(0)[0]).intValue();
  }
}
