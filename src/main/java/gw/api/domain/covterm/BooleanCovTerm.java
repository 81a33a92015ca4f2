package gw.api.domain.covterm;

/**
 * A coverage term whose value is yes or no.
 */
public interface BooleanCovTerm extends GenericCovTerm<Boolean> {
}
