// Stand-in for the platform: deletes the beans of one entity type that its query finds.
package com.elnovio.pl.system.database.query;

import entity.KeyableBean;

import gw.api.database.Query;
import gw.entity.IEntityType;
import gw.pl.persistence.core.Bundle;
import gw.transaction.Transaction;

public class DeleteBuilder {
  private final Query<KeyableBean> _query;

  public DeleteBuilder(IEntityType type) {
    _query = new Query<>(type.getBackingClass());
  }

  public Query<KeyableBean> getQuery() {
    return _query;
  }

  /** Deletes in the current bundle, or at once when there is none; gives the number deleted. */
  public int execute() {
    Bundle current = Transaction.getCurrent();
    int[] count = {0};
    Transaction.BlockRunnable delete = bundle -> {
      for (Object bean : _query.matching()) {
        bundle.delete(bean);
        count[0]++;
      }
    };
    if (current != null) {
      delete.run(current);
    } else {
      Transaction.runWithNewBundle(delete);
    }
    return count[0];
  }
}
