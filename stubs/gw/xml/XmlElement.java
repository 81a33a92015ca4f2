// Stand-in for the platform: an element of an XML document read with the JDK's parser.
package gw.xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlElement {
  private final Element _element;

  private XmlElement(Element element) {
    _element = element;
  }

  /** The document element of the XML read from the stream. */
  public static XmlElement parse(InputStream in) {
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      return new XmlElement(factory.newDocumentBuilder().parse(in).getDocumentElement());
    } catch (Exception e) {
      throw new IllegalArgumentException("Cannot parse XML", e);
    }
  }

  public QName get$QName() {
    String local = _element.getLocalName() != null ? _element.getLocalName() : _element.getTagName();
    return new QName(_element.getNamespaceURI() == null ? "" : _element.getNamespaceURI(), local);
  }

  /** The child elements, in document order. */
  public List<XmlElement> get$Children() {
    List<XmlElement> children = new ArrayList<>();
    for (Node n = _element.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element) {
        children.add(new XmlElement((Element) n));
      }
    }
    return children;
  }

  public String get$Text() {
    return _element.getTextContent();
  }

  /** The value of the attribute without namespace, or null if it is absent. */
  public String getAttributeValue(String name) {
    return _element.hasAttribute(name) ? _element.getAttribute(name) : null;
  }
}
