// Stand-in for the platform: gives a bundle to work in.
package gw.pl.persistence.core;

public interface BundleProvider {
  Bundle getBundle();
}
