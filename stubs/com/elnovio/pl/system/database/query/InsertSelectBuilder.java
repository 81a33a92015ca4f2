// Stand-in for the platform: an insert-select: one new row of the target entity for each row the
// source query finds, its columns mapped from constants or from columns of the source row.
package com.elnovio.pl.system.database.query;

import entity.KeyableBean;

import gw.api.database.Query;
import gw.entity.IEntityType;
import gw.lang.reflect.IPropertyInfo;
import gw.transaction.Transaction;

import java.util.LinkedHashMap;
import java.util.Map;

public class InsertSelectBuilder {
  private final IEntityType _targetType;
  private final Query<KeyableBean> _source;
  private final Map<IPropertyInfo, Object> _columns = new LinkedHashMap<>();
  private boolean _logSQL;

  public InsertSelectBuilder(IEntityType targetType, IEntityType sourceType) {
    _targetType = targetType;
    _source = new Query<>(sourceType.getBackingClass());
  }

  public Query<KeyableBean> getSourceQuery() {
    return _source;
  }

  /** The value is a constant, or a property of the source entity whose value is copied. */
  public void mapColumn(IPropertyInfo targetColumn, Object value) {
    _columns.put(targetColumn, value);
  }

  public InsertSelectBuilder withLogSQL(boolean logSQL) {
    _logSQL = logSQL;
    return this;
  }

  /** Gives the number of rows inserted. */
  public int execute() {
    int[] count = {0};
    Transaction.runWithNewBundle(bundle -> {
      for (Object row : _source.matching()) {
        KeyableBean inserted;
        try {
          inserted = (KeyableBean) _targetType.getBackingClass().getConstructor(gw.pl.persistence.core.Bundle.class).newInstance(bundle);
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException(e);
        }
        for (Map.Entry<IPropertyInfo, Object> c : _columns.entrySet()) {
          Object v = c.getValue();
          boolean fromSource = v instanceof IPropertyInfo && ((IPropertyInfo) v).getOwnersType().getBackingClass().isInstance(row);
          c.getKey().getAccessor().setValue(inserted, fromSource ? ((IPropertyInfo) v).getAccessor().getValue(row) : v);
        }
        count[0]++;
      }
    });
    return count[0];
  }
}
