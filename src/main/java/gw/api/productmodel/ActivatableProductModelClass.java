package gw.api.productmodel;

import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelFieldBuilders;

/**
 * A product model object that can be switched off for new offerings.
 */
public interface ActivatableProductModelClass {
  /**
   * False switches the object off; unset counts as on.
   */
  ProductModelField<Boolean, ActivatableProductModelClass> ACTIVE = new ProductModelFieldBuilders<>(ActivatableProductModelClass.class).field("Active", Boolean.class);

  boolean isActivated();
}
