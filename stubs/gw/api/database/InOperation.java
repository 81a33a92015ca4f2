// Stand-in for the platform: whether a subselect keeps the rows in or not in its result.
package gw.api.database;

public enum InOperation {
  CompareIn, CompareNotIn
}
