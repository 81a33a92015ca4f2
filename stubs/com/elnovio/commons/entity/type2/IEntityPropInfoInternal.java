// Stand-in for the platform: an entity property that knows the data type of its column.
package com.elnovio.commons.entity.type2;

import gw.datatype.DataTypes;
import gw.datatype.IDataType;
import gw.lang.reflect.IPropertyInfo;

public interface IEntityPropInfoInternal extends IPropertyInfo {
  default IDataType getDataType() {
    return DataTypes.get(this);
  }
}
