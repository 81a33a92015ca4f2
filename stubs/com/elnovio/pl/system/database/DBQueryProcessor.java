// Stand-in for the platform: a query result that can be read again as selected columns. With an
// aggregate column the rows are grouped by the other columns, as SQL's GROUP BY.
package com.elnovio.pl.system.database;

import com.elnovio.commons.system.database.QueryColumnBeanPath;

import entity.KeyableBean;

import gw.api.database.IQueryResult;
import gw.api.database.QueryResult;
import gw.api.database.QueryRow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface DBQueryProcessor {
  default IQueryResult<KeyableBean, QueryRow> select(QueryColumnBeanPath[] columns) {
    return new ColumnResult(() -> {
      boolean grouped = false;
      for (QueryColumnBeanPath c : columns) {
        grouped |= c.isAggregate();
      }
      Map<List<Object>, List<Object>> groups = new LinkedHashMap<>();
      for (Object bean : (Iterable<?>) this) {
        List<Object> key = new ArrayList<>();
        for (QueryColumnBeanPath c : columns) {
          key.add(c.isAggregate() ? null : c.getValue(bean));
        }
        groups.computeIfAbsent(grouped ? key : List.of(bean, key), k -> new ArrayList<>()).add(bean);
      }
      List<QueryRow> rows = new ArrayList<>();
      for (List<Object> beans : groups.values()) {
        Object[] values = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
          values[i] = columns[i].isAggregate() ? columns[i].aggregate(beans) : columns[i].getValue(beans.get(0));
        }
        rows.add(new QueryRow(columns, values));
      }
      return rows;
    });
  }

  /** The rows of selected columns. */
  class ColumnResult extends QueryResult<KeyableBean, QueryRow> implements IQueryResultInternal {
    private ChunkingProcessor _chunkingProcessor;

    ColumnResult(java.util.function.Supplier<List<QueryRow>> rows) {
      super(rows, true);
    }

    @Override
    public void setChunkingProcessor(ChunkingProcessor processor) {
      // The processor is only stored here and never read, so every row is built in memory at once;
      // the platform's processor sets how many rows are read from the database at a time.
      _chunkingProcessor = processor;
    }
  }
}
