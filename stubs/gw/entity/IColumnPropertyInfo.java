// Stand-in for the platform: an entity property stored in a column of its own.
package gw.entity;

public interface IColumnPropertyInfo extends IEntityPropertyInfo, com.elnovio.commons.entity.type2.IEntityPropInfoInternal {
}
