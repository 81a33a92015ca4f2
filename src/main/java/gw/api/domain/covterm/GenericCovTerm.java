package gw.api.domain.covterm;

/**
 * A coverage term whose value is whatever its coverage column holds.
 */
public interface GenericCovTerm<T> extends CovTerm {
  T getValue();

  void setValue(T value);
}
