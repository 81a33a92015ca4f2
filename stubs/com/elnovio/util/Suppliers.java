// Stand-in for the platform: supplier helpers.
package com.elnovio.util;

import java.util.function.Supplier;

public class Suppliers {
  /** A supplier that calls the delegate once, on first get, and then returns that value. */
  public static <T> Supplier<T> memoize(Supplier<T> delegate) {
    return com.google.common.base.Suppliers.memoize(delegate::get);
  }
}
