// Stand-in for the platform: a translated text of a product-model class, kept under a display key.
package gw.api.productmodel;

import com.elnovio.pc.domain.productmodel.type.skeleton.DisplayKeyPathBlock;

public class ProductModelDisplayKey<T> {
  private final Class<T> _owner;
  private final String _name;
  private final DisplayKeyPathBlock _path;
  private final boolean _required;

  public ProductModelDisplayKey(Class<T> owner, String name, DisplayKeyPathBlock path, boolean required) {
    _owner = owner;
    _name = name;
    _path = path;
    _required = required;
  }

  @Override
  public String toString() {
    return _owner.getSimpleName() + "." + _name;
  }
}
