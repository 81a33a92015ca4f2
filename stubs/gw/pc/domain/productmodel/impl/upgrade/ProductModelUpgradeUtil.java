// Stand-in for the platform: the product model upgrade helper.
package gw.pc.domain.productmodel.impl.upgrade;

public interface ProductModelUpgradeUtil {
}
