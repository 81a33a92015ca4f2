// Stand-in for the platform: a transaction that failed and was rolled back.
package com.elnovio.pl.system.exception;

public class TransactionException extends Exception {
  public TransactionException(Throwable cause) {
    super(cause.getMessage(), cause);
  }
}
