// Stand-in for the platform: the internal view of a query result. In memory every row is read at
// once, so a chunking processor changes nothing about the rows found.
package com.elnovio.pl.system.database.impl;

public interface IQueryResultInternal {
  void setChunkingProcessor(IDChunkingProcessor processor);
}
