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

  private XMLNode _parent;
  private String _text;

  /** Reads a file with the JDK's parser; whitespace between elements is dropped. */
  public static XMLNode parse(java.io.File file) {
    try {
      javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      return fromElement(factory.newDocumentBuilder().parse(file).getDocumentElement(), null);
    } catch (Exception e) {
      throw new IllegalArgumentException("Cannot parse " + file, e);
    }
  }

  private static XMLNode fromElement(org.w3c.dom.Element element, XMLNode parent) {
    XMLNode node = new XMLNode();
    node._elementName = element.getTagName();
    node._parent = parent;
    org.w3c.dom.NamedNodeMap attributes = element.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++) {
      node._attributes.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
    }
    StringBuilder text = new StringBuilder();
    for (org.w3c.dom.Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof org.w3c.dom.Element) {
        node._children.add(fromElement((org.w3c.dom.Element) n, node));
      } else if (n instanceof org.w3c.dom.Text) {
        text.append(n.getNodeValue());
      }
    }
    node._text = text.toString().isBlank() ? null : text.toString();
    return node;
  }

  /** The children whose element name is the name's local part. */
  public List<XMLNode> getChildList(javax.xml.namespace.QName name) {
    List<XMLNode> result = new ArrayList<>();
    for (XMLNode child : _children) {
      if (name.getLocalPart().equals(child._elementName)) {
        result.add(child);
      }
    }
    return result;
  }

  public String getText() {
    return _text;
  }

  public XMLNode getParent() {
    return _parent;
  }

  public void removeChildElement(XMLNode child) {
    if (_children.remove(child)) {
      child._parent = null;
    }
  }

  /** Writes the node as a UTF-8 document, one element per line, indented as the format says. */
  public void writeTo(java.io.OutputStream out, IXMLNodeFormat format) {
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    write(sb, format.getIndent(), "");
    try {
      out.write(sb.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    } catch (java.io.IOException e) {
      throw new java.io.UncheckedIOException(e);
    }
  }

  private void write(StringBuilder sb, String indent, String prefix) {
    sb.append(prefix).append('<').append(_elementName);
    _attributes.forEach((k, v) -> sb.append(' ').append(k).append("=\"").append(escape(v)).append('"'));
    if (_children.isEmpty() && _text == null) {
      sb.append("/>\n");
      return;
    }
    sb.append('>');
    if (_children.isEmpty()) {
      sb.append(escape(_text));
    } else {
      sb.append('\n');
      for (XMLNode child : _children) {
        child.write(sb, indent, prefix + indent);
      }
      sb.append(prefix);
    }
    sb.append("</").append(_elementName).append(">\n");
  }

  private static String escape(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
