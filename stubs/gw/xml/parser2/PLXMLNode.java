// Stand-in for the platform: an element of a parsed XML document (the product model's files).
package gw.xml.parser2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PLXMLNode {
  private final String _name;
  private final Map<String, String> _attributes = new LinkedHashMap<>();
  private final List<PLXMLNode> _children = new ArrayList<>();
  private String _text;

  public PLXMLNode(String name) {
    _name = name;
  }

  public String getAttributeValue(String name) {
    return _attributes.get(name);
  }

  public void setAttributeValue(String name, String value) {
    _attributes.put(name, value);
  }

  /** The first child element of that name, or null. */
  public PLXMLNode getChild(String name) {
    return _children.stream().filter(c -> c._name.equals(name)).findFirst().orElse(null);
  }

  public void addChild(PLXMLNode child) {
    _children.add(child);
  }

  public String getText() {
    return _text;
  }

  public void setText(String text) {
    _text = text;
  }
}
