// Stand-in for the platform: the generated permission keys of accounts.
package com.elnovio._generated.security;

import com.elnovio.pc.domain.AbstractProducerCodePermissionHandler;

import entity.ProducerCode;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import typekey.ProducerStatus;
import typekey.SystemPermissionType;

public class AccountPermKeys {
  /** View an account; accounts are outside this fragment, so it has no per-bean check. */
  public static final AbstractProducerCodePermissionHandler VIEW = new AbstractProducerCodePermissionHandler("view",
      Set.of(ProducerStatus.TC_ACTIVE, ProducerStatus.TC_SUSPENDED, ProducerStatus.TC_TERMINATED),
      Set.of(SystemPermissionType.TC_ACCTVIEW), false) {
    @Override
    protected Collection<ProducerCode> getProducerCodes(Object bean) {
      throw new UnsupportedOperationException("No account entity in this stand-in: " + bean);
    }
  };

  /** Create an account for a producer code: checked on the producer code itself. */
  public static final AbstractProducerCodePermissionHandler CREATEFORPRODUCERCODE = new AbstractProducerCodePermissionHandler("createforproducercode",
      Set.of(ProducerStatus.TC_ACTIVE), Set.of(SystemPermissionType.TC_ACCTCREATE), false) {
    @Override
    protected Collection<ProducerCode> getProducerCodes(Object bean) {
      return List.of((ProducerCode) bean);
    }
  };
}
