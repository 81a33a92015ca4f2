// Stand-in for the platform: what a transaction entity delegates to its line's adapter.
package gw.api.domain.financials;

import entity.Cost;

public interface TransactionAdapter {
  Cost getCost();
}
