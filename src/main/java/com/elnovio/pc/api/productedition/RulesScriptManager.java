/*
 * Caches one expression object per script text in a static concurrent map that every caller
 * shares.
 */
package com.elnovio.pc.api.productedition;

import com.elnovio.pl.system.expression.GosuExpression;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RulesScriptManager {
  private static Map<String, GosuExpression> _scriptToExpressionMap = new ConcurrentHashMap<String, GosuExpression>();

  public static GosuExpression getGosuExpression(String script) {
    GosuExpression result = _scriptToExpressionMap.get(script);
    if (result == null) {
      GosuExpression newExpr = new GosuExpression(script);
      // If another thread stored an expression for this script first, putIfAbsent returns that one
      // and newExpr is dropped, so each script text resolves to a single shared instance.
      result = _scriptToExpressionMap.putIfAbsent(script, newExpr);
      if (result == null) {
        return newExpr;
      }

    }
    return result;
  }

}
