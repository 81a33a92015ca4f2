// Stand-in for the platform: the generated permission keys of policy periods.
package com.elnovio._generated.security;

import com.elnovio.pc.domain.AbstractProducerCodePermissionHandler;

import entity.PolicyPeriod;
import entity.ProducerCode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import typekey.ProducerStatus;
import typekey.SystemPermissionType;

public class PolicyPeriodPermKeys {
  /** View a period: reached through its policy's producer code of service or its own producer code of record. */
  public static final AbstractProducerCodePermissionHandler VIEW = new AbstractProducerCodePermissionHandler("view",
      Set.of(ProducerStatus.TC_ACTIVE, ProducerStatus.TC_SUSPENDED, ProducerStatus.TC_TERMINATED),
      Set.of(SystemPermissionType.TC_PLCYVIEW), true) {
    @Override
    protected Collection<ProducerCode> getProducerCodes(Object bean) {
      PolicyPeriod period = (PolicyPeriod) bean;
      List<ProducerCode> codes = new ArrayList<>();
      if (period.getPolicy() != null && period.getPolicy().getProducerCodeOfService() != null) {
        codes.add(period.getPolicy().getProducerCodeOfService());
      }
      if (isAllowedForProducerCodeOfRecord() && period.getProducerCodeOfRecord() != null) {
        codes.add(period.getProducerCodeOfRecord());
      }
      return codes;
    }
  };
}
