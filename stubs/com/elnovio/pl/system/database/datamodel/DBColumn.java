// Stand-in for the platform: a physical column of a table, with its data type as the data model
// declares it ("decimal(12,4)", "varchar(60)", "integer", ...).
package com.elnovio.pl.system.database.datamodel;

import gw.datatype.IConstrainedDataType;

public class DBColumn {
  private final String _name;
  private final String _type;

  public DBColumn(String name, String type) {
    _name = name;
    _type = type;
  }

  public String getName() {
    return _name;
  }

  public IConstrainedDataType getDataType() {
    String[] bounds = _type.contains("(") ? _type.substring(_type.indexOf('(') + 1, _type.indexOf(')')).split(",") : new String[0];
    Integer precision = bounds.length > 0 ? Integer.valueOf(bounds[0].trim()) : null;
    Integer scale = bounds.length > 1 ? Integer.valueOf(bounds[1].trim()) : null;
    return new IConstrainedDataType() {
      @Override
      public IConstrainedDataType asConstrainedDataType() {
        return this;
      }

      @Override
      public Integer getPrecision(Object owner, Object property) {
        return precision;
      }

      @Override
      public Integer getScale(Object owner, Object property) {
        return scale;
      }
    };
  }
}
