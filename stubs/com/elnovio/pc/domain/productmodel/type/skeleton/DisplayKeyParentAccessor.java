// Stand-in for the platform: gives the XML node of a pattern's parent.
package com.elnovio.pc.domain.productmodel.type.skeleton;

import gw.xml.parser2.PLXMLNode;

public interface DisplayKeyParentAccessor {
  PLXMLNode get(PLXMLNode node);
}
