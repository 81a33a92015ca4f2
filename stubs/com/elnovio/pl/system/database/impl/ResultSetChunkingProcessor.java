// Stand-in for the platform: reads the rows of a result set in chunks of a fixed size.
package com.elnovio.pl.system.database.impl;

import com.elnovio.pl.system.database.ChunkingProcessor;

public class ResultSetChunkingProcessor implements ChunkingProcessor {
  private final int _chunkSize;

  public ResultSetChunkingProcessor(int chunkSize) {
    _chunkSize = chunkSize;
  }
}
