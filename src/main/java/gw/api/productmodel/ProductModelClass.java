package gw.api.productmodel;

/**
 * An object of the product model, known by its code identifier.
 */
public interface ProductModelClass {
  String getCodeIdentifier();

  String getPublicID();

  String getDisplayName();
}
