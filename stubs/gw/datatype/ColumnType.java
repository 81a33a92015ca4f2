// Stand-in for the platform: the data type the data model gives an entity column, put on the column's getter.
package gw.datatype;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ColumnType {
  String value();

  /** Digits after the decimal point; -1 when the data type gives none. */
  int scale() default -1;
}
