// Stand-in for the platform: names the script a parsed text belongs to.
package gw.lang.parser;

public interface IScriptPartId {
  String getName();
}
