// Stand-in for the platform: reads the rows of a result in chunks of ids of the given size.
package com.elnovio.pl.system.database.impl;

import com.elnovio.pl.system.database.ChunkingProcessor;

public class IDChunkingProcessor implements ChunkingProcessor {
  private final int _chunkSize;

  public IDChunkingProcessor(int chunkSize) {
    _chunkSize = chunkSize;
  }
}
