// Stand-in for the platform: how an XMLNode is written out.
package gw.xml;

public interface IXMLNodeFormat {
  /** Two spaces per level. */
  IXMLNodeFormat DEFAULT = () -> "  ";

  String getIndent();
}
