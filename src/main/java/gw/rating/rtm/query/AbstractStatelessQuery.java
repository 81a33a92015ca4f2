package gw.rating.rtm.query;

import entity.RateTable;
import entity.RateTableColumn;
import entity.RateTableDefinition;
import entity.RateTableMatchOp;

import gw.api.system.PCDependenciesGateway;
import gw.rating.rtm.domain.OrderedPersistenceAdapter;
import gw.rating.rtm.matchop.StatelessMatchOperator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The relaxation a stateless rate table query rests on. A row uses the first n match ops of its
 * table (it has parameters for them and none for the rest). The query first matches its input
 * against the rows that use every active match op; while none match, it relaxes by one op and
 * matches against the rows that use one op fewer, down to the default rows that use none.
 */
public abstract class AbstractStatelessQuery {
  private RateTable _table;
  private List<StatelessMatchOperator> _matchOps;
  private int _numActiveOps;

  protected AbstractStatelessQuery(RateTable table) {
    _table = table;
    _matchOps = matchOpsOf(table);
  }

  public abstract Map<String, Object> queryMultipleFactors(RateTable table, Comparable<Object>[] inputParams, List<String> factorCodes);

  /** Whether the rows come sorted by their parameters, so that they need no sorting here. */
  protected boolean isInterpolationIsOrdered() {
    return false;
  }

  /** Makes every match op active; the input, when given, must have one parameter per match op. */
  protected void resetNumActiveOpsAndCheckInputParams(RateTable table, Comparable[] inputParams) {
    if (table != _table) {
      _table = table;
      _matchOps = matchOpsOf(table);
    }
    if (inputParams != null && inputParams.length != _matchOps.size()) {
      throw new IllegalArgumentException("Rate table " + table + " takes " + _matchOps.size() + " parameters, not " + inputParams.length);
    }
    _numActiveOps = _matchOps.size();
  }

  /** Leaves out the trailing match ops that have no input: no row that uses them can match. */
  protected void preRelax(Comparable[] inputParams) {
    while (_numActiveOps > 0 && (inputParams == null || inputParams[_numActiveOps - 1] == null)) {
      _numActiveOps--;
    }
  }

  protected void relaxQuery() {
    _numActiveOps--;
  }

  /** True once even the default rows, which use no match op, have been tried. */
  protected boolean isIsFullyRelaxed() {
    return _numActiveOps < 0;
  }

  protected int getNumActiveOps() {
    return _numActiveOps;
  }

  protected List<StatelessMatchOperator> getMatchOps() {
    return _matchOps;
  }

  /**
   * The factors by code from the first of the rows (as the match ops left them, the narrowest range
   * first, where they come ordered; else in parameter order); null when no row is left, so that the
   * query relaxes. A code that is no factor of the table is an error.
   */
  protected Map<String, Object> extractFactors(RateTableDefinition definition, List rows, List<String> factorCodes, Comparable[] inputParams) {
    if (rows == null || rows.isEmpty()) {
      return null;
    }
    List<OrderedPersistenceAdapter> ordered = new ArrayList<>(rows);
    if (!isInterpolationIsOrdered()) {
      ordered.sort(RateTableRowCacheState.parameterOrder(_matchOps));
    }
    Map<String, Integer> schema = PCDependenciesGateway.getRateTableDefinitionCache().getRateTableSchema(definition);
    Map<String, Object> factors = new HashMap<>();
    for (String code : factorCodes) {
      RateTableColumn factor = null;
      for (RateTableColumn f : definition.getFactors()) {
        if (f.getColumnName().equals(code)) {
          factor = f;
        }
      }
      if (factor == null) {
        throw new IllegalArgumentException("Rate table " + definition.getTableCode() + " has no factor " + code);
      }
      factors.put(code, ordered.get(0).getValue(schema.get(factor.getPhysicalColumnName())));
    }
    return factors;
  }

  static List<StatelessMatchOperator> matchOpsOf(RateTable table) {
    RateTableDefinition definition = table.getDefinition();
    Map<String, Integer> schema = PCDependenciesGateway.getRateTableDefinitionCache().getRateTableSchema(definition);
    List<StatelessMatchOperator> ops = new ArrayList<>();
    for (RateTableMatchOp op : definition.getSortedMatchOpArray()) {
      ops.add(new StatelessMatchOperator(op, schema));
    }
    return ops;
  }
}
