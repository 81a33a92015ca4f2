// Stand-in for the platform: a language the application can run in.
package gw.i18n;

public interface ILocale {
  String getCode();
}
