// Stand-in for the platform: the loaded product model.
package com.elnovio.pc.domain.productmodel;

public class ProductModel extends com.elnovio.pl.system.dependency.StartableService {
}
