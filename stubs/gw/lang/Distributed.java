// Stand-in for the platform: marks a cache whose content is kept across the cluster.
package gw.lang;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Distributed {
}
