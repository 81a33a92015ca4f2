// Stand-in for the platform: the archiver of policy terms.
package com.elnovio.pc.domain.archive;

public interface Archiver {
}
