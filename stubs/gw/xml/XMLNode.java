// Stand-in for the platform: a plain XML element with attributes and children.
package gw.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XMLNode {
  private String _elementName;
  private final Map<String, String> _attributes = new LinkedHashMap<>();
  private final List<XMLNode> _children = new ArrayList<>();

  public String getElementName() {
    return _elementName;
  }

  public void setElementName(String name) {
    _elementName = name;
  }

  public String getAttributeValue(String name) {
    return _attributes.get(name);
  }

  public void setAttributeValue(String name, String value) {
    _attributes.put(name, value);
  }

  public void addChild(XMLNode child) {
    _children.add(child);
  }

  public List<XMLNode> getChildren() {
    return _children;
  }
}
