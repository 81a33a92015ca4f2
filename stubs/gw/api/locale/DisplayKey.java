// Stand-in for the platform: the display texts, read from display.properties.
package gw.api.locale;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Properties;

public class DisplayKey {
  private static final Properties TEXTS = load();

  private static Properties load() {
    Properties p = new Properties();
    try (InputStream in = DisplayKey.class.getResourceAsStream("/display.properties")) {
      if (in != null) {
        p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
      }
    } catch (IOException e) {
      throw new IllegalStateException("Cannot read display.properties", e);
    }
    return p;
  }

  /** The text of the key with its {0}, {1}... filled in; a key with no text gives the key itself. */
  public static String get(String key, Object... args) {
    String text = TEXTS.getProperty(key);
    if (text == null) {
      return key;
    }
    return args.length == 0 ? text : MessageFormat.format(text, args);
  }
}
