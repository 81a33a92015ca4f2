/*
 * Declares a startable cache of rate table definitions that are found by line, by table name with
 * product code, by key or as a full list, and that also give each definition's column schema and
 * column limits. Registered CacheClearListener objects expose a single cacheCleared callback.
 */
package gw.api.rating.cache;

import com.elnovio.pl.system.dependency.Startable;

import entity.RateTableDefinition;

import gw.pl.persistence.core.Key;
import gw.util.Pair;

import java.util.List;
import java.util.Map;

public interface RateTableDefinitionCache extends Startable {
  List<RateTableDefinition> findRateTableDefinitionsForLine(String productCode);

  List<RateTableDefinition> findAllRateTableDefinitions();

  RateTableDefinition findRateTableDefinition(String tableName, String productCode);

  RateTableDefinition getRateTableDefinition(Key key);

  /**
   * Schema of the specified rate table definition
   */
  public Map<String, Integer> getRateTableSchema(RateTableDefinition rateTableDefinition);

  /**
   * Column limits of the specified rate table definition
   */
  public Map<String, Pair<java.lang.Integer, java.lang.Integer>> getRateTableColumnLimits(RateTableDefinition rateTableDefinition);

  void addListener(CacheClearListener listener);

  void removeListener(CacheClearListener listener);

  /**
   * With a single method this is a functional interface, so a lambda can implement it.
   */
  interface CacheClearListener {
    void cacheCleared();
  }
}
