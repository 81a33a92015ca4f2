// Stand-in for the platform: a batch process that does its work in one phase; running it records
// a process history first.
package com.elnovio.pl.system.batchprocessing;

import entity.ProcessHistory;

import gw.transaction.Transaction;

import typekey.BatchProcessType;

public abstract class SinglePhaseBatchProcess {
  private final BatchProcessType _type;
  private ProcessHistory _processHistory;

  protected SinglePhaseBatchProcess(BatchProcessType type) {
    _type = type;
  }

  public BatchProcessType getType() {
    return _type;
  }

  public ProcessHistory getProcessHistory() {
    return _processHistory;
  }

  protected abstract void doWork();

  public void run() {
    Transaction.runWithNewBundle(bundle -> {
      _processHistory = new ProcessHistory(bundle);
      _processHistory.setProcessType(_type);
    });
    doWork();
  }
}
