// Stand-in for the platform: the reinsurance module's ceding plugin. Ceding is recalculated only
// while the reinsurance module is on; a calculation is recorded on the period as an event.
package gw.plugin.reinsurance.impl;

import com.elnovio.pl.system.dependency.PLDependencies;

import entity.PolicyPeriod;
import entity.RIPolicyPeriodCedingWorkItem;
import entity.RIProgram;
import entity.User;

import gw.api.system.PCConfigParameters;
import gw.pl.logging.LoggerCategory;
import gw.plugin.reinsurance.IReinsuranceCedingPlugin;
import gw.transaction.Transaction;

import java.util.List;

import typekey.ContractStatus;
import typekey.RIRecalcReason;

public class ReinsuranceCedingPlugin implements IReinsuranceCedingPlugin {
  @Override
  public void logErrorForInvalidPrograms(List<RIProgram> programs) {
    for (RIProgram program : programs) {
      if (program.getStatus() != ContractStatus.TC_ACTIVE) {
        LoggerCategory.PLUGIN.error("Reinsurance program " + program + " is not active and is not ceded to");
      }
    }
  }

  @Override
  public boolean shouldRecalculateCeding(RIPolicyPeriodCedingWorkItem workItem) {
    return PCConfigParameters.RIModuleOn() && workItem.getPolicyPeriod() != null;
  }

  @Override
  public User userResponsibleForProgramChange(PolicyPeriod period, RIProgram[] changedPrograms) {
    return PLDependencies.getCommonDependencies().getCurrentUser();
  }

  @Override
  public void calculateCedingForPeriod(PolicyPeriod period, boolean recalculateAll, RIRecalcReason reason, String comment, User updateUser) {
    Transaction.runWithNewBundle(bundle -> bundle.add(period).addEvent("CedingCalculated " + reason.getCode()));
  }
}
