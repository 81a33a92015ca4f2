package gw.api.productedition;

import entity.Coverable;

import gw.api.productmodel.ClausePattern;

import java.util.Arrays;

/**
 * Helper class for APD to determine the hierarchy of clauses.
 */
public class APDClauseHierarchyHelper {

  /**
   * Get the subset of the clause patterns on the {@code coverable} parameter that is top level
   *
   * @param coverable      The coverable
   * @param clausePatterns The clause patterns to check
   * @return Only the clause patterns that are top level from the clausePattern list
   */
  public static ClausePattern[] filterTopLevelClauses(Coverable coverable, ClausePattern[] clausePatterns) {
    // Input order is kept. The coverable is only dereferenced per pattern, so an empty array
    // returns an empty result even when coverable is null.
    return Arrays.stream(clausePatterns)
      .filter(pattern -> ProductEditionService.getInstance().isTopLevelClause(coverable.getPolicyLine(), coverable, new ProductModelClassProductEditionKey(pattern)))
      .toArray(ClausePattern[]::new);
  }

  /**
   * Get all sub-clauses for the specific parent {@code clausePattern} on the given {@code coverable}
   *
   * @param coverable         The coverable
   * @param parentClausePattern The parent clause to check for sub-clauses
   * @return The sub-clause patterns of the parent clause pattern
   */
  public static ClausePattern[] getSubClauses(Coverable coverable, ClausePattern parentClausePattern) {
    // Uses the same ProductModelClassProductEditionKey as the top-level check, so sub-clauses line
    // up with filterTopLevelClauses.
    return ProductEditionService.getInstance().getSubClauses(
      coverable.getPolicyLine(),
      coverable,
      new ProductModelClassProductEditionKey(parentClausePattern)
    );
  }

  /**
   * Check if there are sub-clauses for the clause pattern on this covrable.
   */
  public static boolean hasSubClauses(Coverable coverable, ClausePattern clausePattern){
      // There is no null guard here; coverable must not be null, since its policy line is read.
      return  ProductEditionService.getInstance().hasSubClauses(
        coverable.getPolicyLine(),
        coverable,
        new ProductModelClassProductEditionKey(clausePattern)
      );
   }
}
