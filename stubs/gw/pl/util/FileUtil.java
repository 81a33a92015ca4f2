// Stand-in for the platform: whole-file reads and writes.
package gw.pl.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public class FileUtil {
  public static byte[] readBytes(File file) {
    try {
      return Files.readAllBytes(file.toPath());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public static void write(File file, byte[] contents) {
    try {
      Files.write(file.toPath(), contents);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
