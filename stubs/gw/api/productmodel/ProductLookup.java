// Stand-in for the platform: the products of the loaded product model.
package gw.api.productmodel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import com.elnovio.pc.system.dependency.PCDependencies;

public class ProductLookup {
  private static final List<Product> PRODUCTS = new CopyOnWriteArrayList<>();

  public static List<Product> getAll() {
    return List.copyOf(PRODUCTS);
  }

  /** Called by the product-model loader for each product it loads. */
  public static void add(Product product) {
    PRODUCTS.add(product);
  }

  public static Product getByCodeIdentifier(String codeIdentifier) {
    return PCDependencies.getProductModel().getPatternByCodeIdentifier(codeIdentifier, Product.class);
  }
}
