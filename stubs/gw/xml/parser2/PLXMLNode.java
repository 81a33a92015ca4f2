// Stand-in for the platform: an element of a product model XML file.
package gw.xml.parser2;

import java.util.LinkedHashMap;
import java.util.Map;

public class PLXMLNode {
  private final Map<String, String> _attributes = new LinkedHashMap<>();

  public String getAttributeValue(String name) {
    return _attributes.get(name);
  }

  public void setAttributeValue(String name, String value) {
    _attributes.put(name, value);
  }
}
