/*
 * Finds the clause that owns a scheduled item. The item's own bundle is searched before the
 * database is queried for a clause whose scheduled item is this one.
 */
package gw.apd.model;

import entity.APDClause;
import entity.APDScheduledItem;

import gw.api.database.Queries;
import gw.api.database.Query;
import gw.api.database.Relop;
import gw.pl.persistence.core.Bean;

import manifold.internal.runtime.Bootstrap;

public class APDScheduledItemEnhancement {
  static {
    Bootstrap.init();
  }

  /** The clause whose scheduled item this is: from the item's bundle first, else from the database. */
  public static APDClause getOwningClause(APDScheduledItem $that$) {
    // The query sees only what the database holds, so this scan is what finds a clause in the
    // bundle whose link to the item is not yet committed.
    if ($that$.getBundle() != null) {
      for (Bean b : $that$.getBundle().getBeans()) {
        if (b instanceof APDClause && $that$.equals(((APDClause) b).getScheduledItem())) {
          return (APDClause) b;
        }
      }
    }
    Query<APDClause> q = Queries.createQuery(APDClause.TYPE);
    q.compare(APDClause.SCHEDULEDITEM_PROP.get(), Relop.Equals, $that$);
    return q.select().getAtMostOneRow();
  }
}
