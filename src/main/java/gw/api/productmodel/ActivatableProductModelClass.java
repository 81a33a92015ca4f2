package gw.api.productmodel;

/**
 * A product model object that can be switched off for new offerings.
 */
import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelFieldBuilders;
public interface ActivatableProductModelClass extends ProductModelClass {
  /**
   * False switches the object off; unset counts as on.
   */
  ProductModelField<Boolean, ActivatableProductModelClass> ACTIVE = new ProductModelFieldBuilders<>(ActivatableProductModelClass.class).field("Active", Boolean.class);

  boolean isActivated();
}
