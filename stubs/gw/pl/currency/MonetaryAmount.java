// Stand-in for the platform: an amount of money in one currency.
package gw.pl.currency;

import java.math.BigDecimal;
import java.util.Objects;

import typekey.Currency;

public final class MonetaryAmount {
  private final BigDecimal _amount;
  private final Currency _currency;

  public MonetaryAmount(BigDecimal amount, Currency currency) {
    _amount = Objects.requireNonNull(amount, "amount");
    _currency = Objects.requireNonNull(currency, "currency");
  }

  /** The sum; both amounts must be in the same currency. */
  public MonetaryAmount add(MonetaryAmount other) {
    if (other._currency != _currency) {
      throw new IllegalArgumentException("Cannot add " + other + " to " + this);
    }
    return new MonetaryAmount(_amount.add(other._amount), _currency);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof MonetaryAmount && ((MonetaryAmount) o)._currency == _currency && ((MonetaryAmount) o)._amount.compareTo(_amount) == 0;
  }

  @Override
  public int hashCode() {
    return Objects.hash(_amount.stripTrailingZeros(), _currency);
  }

  @Override
  public String toString() {
    return _amount.toPlainString() + " " + _currency.getCode().toUpperCase();
  }
}
