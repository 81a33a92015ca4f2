// Stand-in for the platform: how many rows a query result reads from the database at a time.
package com.elnovio.pl.system.database;

public interface ChunkingProcessor {
}
