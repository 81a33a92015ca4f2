// Stand-in for the platform: a pattern of the product model, known by its public id and code identifier.
package gw.api.productmodel;

public interface ProductModelClass {
  String getPublicID();

  String getCodeIdentifier();
}
