package gw.plugin.billing;

import entity.Transaction;

import java.util.List;

import typekey.RateAmountType;

/**
 * Commission is earned on premium only: a breakdown is commissionable when each of its
 * transactions is on a cost of the standard premium rate amount type (not a tax or fee).
 */
public class DefaultChargeBreakdownCommissionablePlugin implements IChargeBreakdownCommissionablePlugin {
  @Override
  public Boolean isCommissionable(List<Transaction> transactions) {
    return transactions.stream().allMatch(t -> t.getCost() != null && t.getCost().getRateAmountType() == RateAmountType.TC_STDPREMIUM);
  }
}
