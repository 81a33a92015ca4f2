package com.elnovio.pc.domain.reinsurance;

import entity.RICedingProgramChange;
import entity.RICedingWorkItem;
import entity.RIProgram;
import entity.RIProgramChangeCedingWorkItem;

import gw.pl.persistence.core.Bundle;
import gw.pl.persistence.core.Key;

import java.util.List;

import typekey.RIRecalcReason;

/**
 * Makes the ceding work item of one policy period whose programs changed: the item names the period,
 * the reason, the comment and whether to recalculate all, and records each changed program.
 */
public class RIProgramChangeCedingWorkItemCreator implements RICedingWorkItemCreator {
  private final Key _periodKey;
  private final RIRecalcReason _reason;
  private final String _comment;
  private final boolean _recalculateAll;
  private final List<RIProgram> _changedPrograms;

  public RIProgramChangeCedingWorkItemCreator(Key periodKey, RIRecalcReason reason, String comment, boolean recalculateAll, List<RIProgram> changedPrograms) {
    _periodKey = periodKey;
    _reason = reason;
    _comment = comment;
    _recalculateAll = recalculateAll;
    _changedPrograms = changedPrograms;
  }

  @Override
  public RICedingWorkItem createWorkItem(Bundle bundle) {
    RIProgramChangeCedingWorkItem item = new RIProgramChangeCedingWorkItem(bundle);
    item.setPolicyPeriod(bundle.loadBean(_periodKey));
    item.setRecalcReason(_reason);
    item.setCommentText(_comment);
    item.setRecalculateAll(_recalculateAll);
    for (RIProgram program : _changedPrograms) {
      RICedingProgramChange change = new RICedingProgramChange(bundle);
      change.setProgram(program);
      item.addToChangedPrograms(change);
    }
    return item;
  }
}
