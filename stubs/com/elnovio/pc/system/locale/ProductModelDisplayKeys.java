// Stand-in for the platform: the display keys of the product model.
package com.elnovio.pc.system.locale;

public interface ProductModelDisplayKeys {
}
