// Stand-in for the platform: the products of the loaded product model.
package gw.api.productmodel;

import java.util.List;
import com.elnovio.pc.system.dependency.PCDependencies;

public class ProductLookup {
  public static List<Product> getAll() {
    return PCDependencies.getProductModel().getPatterns(Product.class);
  }

  public static Product getByCodeIdentifier(String codeIdentifier) {
    return PCDependencies.getProductModel().getPatternByCodeIdentifier(codeIdentifier, Product.class);
  }
}
