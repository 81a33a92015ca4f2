// Stand-in for the platform: gives the path the display keys of a product model object sit under.
package com.elnovio.pc.domain.productmodel.type.skeleton;

import gw.xml.parser2.PLXMLNode;

public interface DisplayKeyPathBlock {
  String getPath(PLXMLNode node, DisplayKeyParentAccessor parentAccessor);
}
