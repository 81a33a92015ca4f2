// Stand-in for the platform: the scripting runtime's helpers on strings.
package gw.lang.enhancements;

public class CoreStringEnhancement {
  /** The string with its first character in upper case. */
  public static String capitalize(String s) {
    if (s == null || s.isEmpty()) {
      return s;
    }
    return Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }

  /** How many times part occurs in s, without overlaps. */
  public static int countMatches(String s, String part) {
    if (s == null || part == null || part.isEmpty()) {
      return 0;
    }
    int count = 0;
    for (int i = s.indexOf(part); i >= 0; i = s.indexOf(part, i + part.length())) {
      count++;
    }
    return count;
  }

  public static int getlength(String s) {
    return s == null ? 0 : s.length();
  }

  /** True when the string holds something other than white space. */
  public static boolean isHasContent(String s) {
    return s != null && !s.isBlank();
  }
}
