// Stand-in for the platform: stream and byte helpers.
package gw.util;

import java.nio.charset.StandardCharsets;

public class StreamUtil {
  /** The string's bytes in UTF-8. */
  public static byte[] toBytes(String s) {
    return s.getBytes(StandardCharsets.UTF_8);
  }
}
