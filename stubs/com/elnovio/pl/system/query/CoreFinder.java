// Stand-in for the platform: the finder of the platform's own entities.
package com.elnovio.pl.system.query;

public interface CoreFinder {
}
