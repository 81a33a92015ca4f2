// Stand-in for the platform: the platform's named data types.
package com.elnovio.pl.metadata.datatype;

import gw.datatype.DataTypes;
import gw.datatype.IDataType;

public class PLDataTypes {
  public static IDataType shorttext() {
    return DataTypes.named("shorttext", null);
  }

  public static IDataType bit() {
    return DataTypes.named("bit", null);
  }

  public static IDataType datetime() {
    return DataTypes.named("datetime", null);
  }
}
