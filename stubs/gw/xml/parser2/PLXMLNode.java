// Stand-in for the platform: an element of a parsed XML document (the product model's files).
package gw.xml.parser2;

import java.util.Map;

public class PLXMLNode {
  private final Map<String, String> _attributes;

  public PLXMLNode(Map<String, String> attributes) {
    _attributes = attributes;
  }

  public String getAttributeValue(String name) {
    return _attributes.get(name);
  }
}
