// Stand-in for the platform: the product model loader plugin.
package gw.plugin.etlprodmodloader;

public interface IETLProductModelLoaderPlugin {
}
