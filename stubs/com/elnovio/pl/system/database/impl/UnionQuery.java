// Stand-in for the platform: the raw form of a union of two queries.
package com.elnovio.pl.system.database.impl;

public class UnionQuery {
  private final Object _lhs;
  private final Object _rhs;

  public UnionQuery(Object lhs, Object rhs) {
    _lhs = lhs;
    _rhs = rhs;
  }

  public Object getLhs() {
    return _lhs;
  }

  public Object getRhs() {
    return _rhs;
  }
}
