package com.elnovio.pc.web.controller;

import entity.PolicyPeriod;

import gw.api.database.Queries;
import gw.api.database.Relop;

/**
 * A policy file the user viewed, kept by its policy number.
 */
public class PolicyFileSessionItem extends SessionItem {
  private final String _policyNumber;

  public PolicyFileSessionItem(PolicyPeriod policyPeriod) {
    _policyNumber = policyPeriod.getPolicyNumber();
  }

  /** The item of a stored policy number; there must be a policy period with that number. */
  public PolicyFileSessionItem(String policyNumber) throws Exception {
    if (Queries.createQuery(PolicyPeriod.TYPE).compare(PolicyPeriod.POLICYNUMBER_PROP.get(), Relop.Equals, policyNumber).select().isEmpty()) {
      throw new Exception("No policy " + policyNumber);
    }
    _policyNumber = policyNumber;
  }

  @Override
  public String serialize() {
    return _policyNumber;
  }
}
