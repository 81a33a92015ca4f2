// Stand-in for the platform: starts batch processes by type, each made from
// batch-processes.properties (type code = class[,target entity, for a work queue's bulk insert]).
package com.elnovio.pl.system.batchprocessing;

import gw.entity.IEntityType;
import gw.lang.reflect.TypeSystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import typekey.BatchProcessType;

public class BatchProcessManager {
  private final Properties _config = new Properties();

  public BatchProcessManager() {
    try (InputStream in = BatchProcessManager.class.getResourceAsStream("/batch-processes.properties")) {
      if (in != null) {
        _config.load(in);
      }
    } catch (IOException e) {
      throw new IllegalStateException("Cannot read batch-processes.properties", e);
    }
  }

  /** Makes the configured process of the type and runs it. */
  public SinglePhaseBatchProcess startBatchProcess(BatchProcessType type) {
    String entry = _config.getProperty(type.getCode());
    if (entry == null) {
      throw new IllegalArgumentException("No batch process configured for " + type.getCode());
    }
    String[] parts = entry.split(",");
    SinglePhaseBatchProcess process;
    try {
      Class<?> cls = Class.forName(parts[0].trim());
      process = (SinglePhaseBatchProcess) (parts.length > 1
          ? cls.getConstructor(BatchProcessType.class, IEntityType.class).newInstance(type, TypeSystem.getByFullName(parts[1].trim()))
          : cls.getConstructor(BatchProcessType.class).newInstance(type));
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot make batch process " + entry, e);
    }
    process.run();
    return process;
  }
}
