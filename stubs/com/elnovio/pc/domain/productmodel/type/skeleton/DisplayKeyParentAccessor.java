// Stand-in for the platform: reaches the display-key path of a product-model node's parent.
package com.elnovio.pc.domain.productmodel.type.skeleton;

import gw.xml.parser2.PLXMLNode;
public interface DisplayKeyParentAccessor {
  PLXMLNode get(PLXMLNode node);
}
