// Stand-in for the platform: generated entity EntityFlowMaskData.
package entity;

/**
 * Has only the bean type and constructors.
 */
public class EntityFlowMaskData extends KeyableBean {
  public static final gw.entity.EntityTypeRef<EntityFlowMaskData> TYPE = new gw.entity.EntityTypeRef<>(EntityFlowMaskData.class);

  public EntityFlowMaskData() {
    super();
  }

  public EntityFlowMaskData(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public EntityFlowMaskData(KeyableBean owner) {
    super(owner);
  }
}
