// Stand-in for the platform: a coverage category of a policy line pattern.
package gw.api.productmodel;

import java.util.List;

public interface CoverageCategory extends ProductModelClass {
  List<? extends ClausePattern> getCoveragePatterns();
}
