// Stand-in for the platform: reads the rows of a result in chunks of ids of the given size.
package com.elnovio.pl.system.database.impl;

public class IDChunkingProcessor {
  private final int _chunkSize;

  public IDChunkingProcessor(int chunkSize) {
    _chunkSize = chunkSize;
  }

  public int getChunkSize() {
    return _chunkSize;
  }
}
