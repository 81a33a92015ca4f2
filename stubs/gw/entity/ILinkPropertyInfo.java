// Stand-in for the platform: an entity property that points to another entity.
package gw.entity;

public interface ILinkPropertyInfo extends IEntityPropertyInfo {

  /** The entity type that holds the link. */
  default IEntityType getOwnersType_Entity() {
    return (IEntityType) getOwnersType();
  }

  /** The entity type the link points to; null when the property's type is no entity type. */
  default IEntityType getFeatureType_Entity() {
    return getFeatureType() instanceof IEntityType ? (IEntityType) getFeatureType() : null;
  }
}
