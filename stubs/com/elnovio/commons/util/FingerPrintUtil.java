// Stand-in for the platform: feeds a stream into a fingerprint.
package com.elnovio.commons.util;

import gw.util.fingerprint.FP64;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public class FingerPrintUtil {
  public static void extendFingerprintFromInputStream(FP64 fp, InputStream in, boolean close) {
    try {
      byte[] buf = new byte[4096];
      for (int n; (n = in.read(buf)) > 0; ) {
        fp.extend(buf, 0, n);
      }
      if (close) {
        in.close();
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
