// Stand-in for the platform: a 64-bit Rabin fingerprint of a byte stream.
package gw.util.fingerprint;

public class FP64 {
  private static final long POLY = 0xC96C5795D7870F42L;
  private static final long[] TABLE = new long[256];

  static {
    for (int i = 0; i < 256; i++) {
      long f = i;
      for (int j = 0; j < 8; j++) {
        f = (f >>> 1) ^ ((f & 1) != 0 ? POLY : 0);
      }
      TABLE[i] = f;
    }
  }

  private long _fp = POLY;

  public FP64 extend(byte[] bytes, int start, int length) {
    for (int i = start; i < start + length; i++) {
      _fp = (_fp >>> 8) ^ TABLE[(int) ((_fp ^ bytes[i]) & 0xff)];
    }
    return this;
  }

  public String toHexString() {
    return String.format("%016x", _fp);
  }
}
