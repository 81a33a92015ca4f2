package gw.rating.rtm;

import entity.RateBook;

import gw.api.database.Queries;
import gw.api.database.Query;
import gw.api.database.Relop;

import manifold.internal.runtime.Bootstrap;

import typekey.RateBookStatus;

public class RateBookBaseEnhancement {
  static {
    Bootstrap.init();
  }

  /**
   * Returns query for the rate books promoted past draft: those in stage, approved or active.
   */
  public static Query<RateBook> makePromotedRateBookQuery() {
    return Queries.createQuery(RateBook.TYPE.get()).compare(RateBook.STATUS_PROP.get(), Relop.NotEquals, RateBookStatus.TC_DRAFT);
  }
}
