// Stand-in for the platform: the state sets.
package com.elnovio.pc.system.statesets;

public interface StateSets {
}
