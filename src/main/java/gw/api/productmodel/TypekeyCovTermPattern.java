package gw.api.productmodel;

/**
 * The pattern of a coverage term whose values are the typecodes of a typelist.
 */
import com.elnovio.commons.typelist.TypeFilter;
import gw.entity.ITypeList;
import gw.entity.TypeKey;
import java.util.List;
public interface TypekeyCovTermPattern extends CovTermPattern {
  String getTypelistName();

  /**
   * The unretired typecodes of the typelist, narrowed by the typefilter, in typecode order.
   */
  List<TypeKey> getOrderedAvailableValues();

  ITypeList getTypeList();

  TypeFilter getTypeFilter();

  String getTypefilter();
}
