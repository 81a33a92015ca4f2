package com.elnovio.pc.system.server;

import entity.Organization;
import entity.ProducerCode;

import gw.api.system.PCLoggerCategory;
import gw.pl.persistence.core.BeanStore;
import gw.transaction.Transaction;

import typekey.ProducerStatus;

/**
 * The sample data loaded when the server starts: a producer organization with an active producer
 * code. It is loaded once; a database that holds it already is left as it is.
 */
public class PCSampleData {
  static final String SAMPLE_ORGANIZATION = "Sample Agency";
  static final String SAMPLE_PRODUCER_CODE = "SAMPLE-001";

  public static void loadStartupSampleDataSet() {
    for (ProducerCode code : BeanStore.all(ProducerCode.class)) {
      if (SAMPLE_PRODUCER_CODE.equals(code.getCode())) {
        PCLoggerCategory.SAMPLE_DATA.info("Startup sample data already loaded");
        return;
      }
    }
    Transaction.runWithNewBundle(bundle -> {
      Organization agency = new Organization(bundle);
      agency.setName(SAMPLE_ORGANIZATION);
      ProducerCode code = new ProducerCode(bundle);
      code.setCode(SAMPLE_PRODUCER_CODE);
      code.setProducerStatus(ProducerStatus.TC_ACTIVE);
      agency.addToProducerCodes(code);
    });
    PCLoggerCategory.SAMPLE_DATA.info("Loaded startup sample data");
  }
}
