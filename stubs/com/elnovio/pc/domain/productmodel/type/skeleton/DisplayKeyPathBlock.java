// Stand-in for the platform: builds the display key path of a product model pattern.
package com.elnovio.pc.domain.productmodel.type.skeleton;

import gw.xml.parser2.PLXMLNode;

public interface DisplayKeyPathBlock {
  String getPath(PLXMLNode node, DisplayKeyParentAccessor parentAccessor);
}
