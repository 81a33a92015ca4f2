package com.elnovio.pc.web.controller;

import entity.Job;

import gw.api.database.Queries;
import gw.api.database.Relop;

/**
 * A job the user worked on, kept by its job number.
 */
public class JobSessionItem extends SessionItem {
  private final String _jobNumber;

  public JobSessionItem(Job job) {
    _jobNumber = job.getJobNumber();
  }

  /** The item of a stored job number; there must be a job with that number. */
  public JobSessionItem(String jobNumber) {
    if (Queries.createQuery(Job.TYPE).compare(Job.JOBNUMBER_PROP.get(), Relop.Equals, jobNumber).select().isEmpty()) {
      throw new IllegalArgumentException("No job " + jobNumber);
    }
    _jobNumber = jobNumber;
  }

  @Override
  public String serialize() {
    return _jobNumber;
  }
}
