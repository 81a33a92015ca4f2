// Stand-in for the platform: marks an interface the entity code generator adds to an entity.
package com.elnovio.pl.persistence.codegen.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface EntityInterface {
  InterfaceVisibility value() default InterfaceVisibility.PUBLIC;
}
