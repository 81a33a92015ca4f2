package gw.plugin.billing;

import entity.Transaction;

import java.util.List;

/**
 * Decides whether the amount of a charge breakdown earns the producer commission.
 */
public interface IChargeBreakdownCommissionablePlugin {
  Boolean isCommissionable(List<Transaction> transactions);
}
