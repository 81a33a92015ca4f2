// Stand-in for the platform: marks a member kept internal to the scripting language's package.
package gw.lang.ir;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Internal {
}
