// Stand-in for the platform: the reinsurance ceding plugin.
package gw.plugin.reinsurance;

import entity.PolicyPeriod;
import entity.RIPolicyPeriodCedingWorkItem;
import entity.RIProgram;
import entity.User;

import java.util.List;

import typekey.RIRecalcReason;

public interface IReinsuranceCedingPlugin {
  void logErrorForInvalidPrograms(List<RIProgram> programs);

  boolean shouldRecalculateCeding(RIPolicyPeriodCedingWorkItem workItem);

  User userResponsibleForProgramChange(PolicyPeriod period, RIProgram[] changedPrograms);

  void calculateCedingForPeriod(PolicyPeriod period, boolean recalculateAll, RIRecalcReason reason, String comment, User updateUser);
}
