// Stand-in for the platform: an entity property that points to another entity.
package gw.entity;

public interface ILinkPropertyInfo extends IEntityPropertyInfo {

  /** The entity type that holds the link. */
  default IEntityType getOwnersType_Entity() {
    return (IEntityType) getOwnersType();
  }
}
