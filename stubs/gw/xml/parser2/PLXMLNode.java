// Stand-in for the platform: an element of a parsed XML document.
package gw.xml.parser2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PLXMLNode {
  private final String _name;

  private final Map<String, String> _attributes = new LinkedHashMap<>();

  private final List<PLXMLNode> _children = new ArrayList<>();

  private PLXMLNode _parent;

  private String _text;

  public PLXMLNode(String name) {
    _name = name;
  }

  public String getName() {
    return _name;
  }

  public String getAttributeValue(String name) {
    return _attributes.get(name);
  }

  public PLXMLNode getParent() {
    return _parent;
  }

  /** The first child element of the given name, or null. */
  public PLXMLNode getChild(String name) {
    for (PLXMLNode child : _children) {
      if (child._name.equals(name)) {
        return child;
      }
    }
    return null;
  }

  public String getText() {
    return _text;
  }

  public void setText(String text) {
    _text = text;
  }
}
