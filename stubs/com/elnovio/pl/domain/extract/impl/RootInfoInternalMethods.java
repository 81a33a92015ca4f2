// Stand-in for the platform: internal methods of a root-info entity.
package com.elnovio.pl.domain.extract.impl;

public interface RootInfoInternalMethods {
}
