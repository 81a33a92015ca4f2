package gw.api.productmodel;

import java.util.List;

/**
 * A category of the coverage patterns of a policy line.
 */
public interface CoverageCategory {
  List<? extends ClausePattern> getCoveragePatterns();
}
