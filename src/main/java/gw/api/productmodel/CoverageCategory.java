package gw.api.productmodel;

import java.util.List;

/**
 * A category of a policy line's clause patterns.
 */
public interface CoverageCategory extends ProductModelClass {
  List<? extends ClausePattern> getCoveragePatterns();
}
