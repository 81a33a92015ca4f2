// Stand-in for the platform: marks a service that holds data of the database in memory.
package com.elnovio.pl.system.dependency;

public interface ImInUrData {
}
