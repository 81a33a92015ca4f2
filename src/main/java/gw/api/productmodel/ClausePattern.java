package gw.api.productmodel;

/**
 * The pattern of a clause (a coverage, condition or exclusion) of the product model.
 */
public interface ClausePattern {

  /** Display keys of a clause pattern are looked up under "Clause_" and its code identifier. */
  com.elnovio.pc.domain.productmodel.type.skeleton.DisplayKeyPathBlock DISPLAY_KEYS_PATH =
      (node, parentAccessor) -> "Clause_" + node.getAttributeValue("CodeIdentifier");
}
