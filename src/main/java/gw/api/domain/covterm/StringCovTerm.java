package gw.api.domain.covterm;

/**
 * A coverage term whose value is a short text.
 */
public interface StringCovTerm extends GenericCovTerm<String> {
}
