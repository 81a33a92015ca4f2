// Stand-in for the platform: a display key field of the product model types.
package gw.api.productmodel;

import com.elnovio.pc.domain.productmodel.type.skeleton.DisplayKeyPathBlock;

public class ProductModelDisplayKey<P> {
  private final String _name;
  private final DisplayKeyPathBlock _path;

  public ProductModelDisplayKey(String name, DisplayKeyPathBlock path) {
    _name = name;
    _path = path;
  }

  public String getName() {
    return _name;
  }

  public DisplayKeyPathBlock getPath() {
    return _path;
  }
}
