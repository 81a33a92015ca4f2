// Stand-in for the platform: fills a restriction of an and / or group.
package gw.api.database;

public interface BooleanExpression<T> {
  void execute(Restriction<T> restriction);
}
