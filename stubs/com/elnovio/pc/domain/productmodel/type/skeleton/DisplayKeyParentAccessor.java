// Stand-in for the platform: finds the XML node of a product model object's parent.
package com.elnovio.pc.domain.productmodel.type.skeleton;

import gw.xml.parser2.PLXMLNode;

public interface DisplayKeyParentAccessor {
  PLXMLNode get(PLXMLNode node);
}
