// Stand-in for the platform: the internal view of a query result.
package com.elnovio.pl.system.database;

public interface IQueryResultInternal {
  void setChunkingProcessor(ChunkingProcessor processor);
}
