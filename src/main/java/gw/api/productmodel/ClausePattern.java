package gw.api.productmodel;

import com.elnovio.pc.domain.productmodel.type.skeleton.DisplayKeyParentAccessor;
import com.elnovio.pc.domain.productmodel.type.skeleton.DisplayKeyPathBlock;

import gw.xml.parser2.PLXMLNode;

/**
 * The pattern of a clause (a coverage, condition or exclusion) of the product model.
 */
public interface ClausePattern extends ProductModelClass {
  /**
   * A clause's display keys sit under "ClausePattern_" and its code identifier; its terms' keys
   * sit below.
   */
  DisplayKeyPathBlock DISPLAY_KEYS_PATH = new DisplayKeyPathBlock() {
    @Override
    public String getPath(PLXMLNode clause, DisplayKeyParentAccessor parentAccessor) {
      return "ClausePattern_" + clause.getAttributeValue("CodeIdentifier");
    }
  };

  /**
   * The kind of clause shown to users, e.g. "Coverage".
   */
  String getClauseName();

  /**
   * The name of the entity type the clauses of this pattern are stored in; their terms are its columns.
   */
  String getClauseType();
}
