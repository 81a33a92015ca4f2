// Stand-in for the platform: generated entity interface Clause.
package entity;

public interface Clause {

  Coverable getOwningCoverable();

  void setOwningCoverable(Coverable value);

  gw.api.productmodel.ClausePattern getPattern();

  void setPattern(gw.api.productmodel.ClausePattern value);

  typekey.Currency getCurrency();

  void setCurrency(typekey.Currency value);

  java.util.Date getReferenceDate();

  void setReferenceDate(java.util.Date value);

  /** The bean of the clause. */
  default gw.pl.persistence.core.Bean getBean() {
    return (gw.pl.persistence.core.Bean) this;
  }

  /** The clause's term of the given pattern, made by the pattern; null when the pattern is not one of this clause's. */
  default gw.api.domain.covterm.CovTerm getCovTerm(gw.api.productmodel.CovTermPattern pattern) {
    return pattern == null || pattern.getClausePattern() != getPattern() ? null
        : ((com.elnovio.pc.api.productmodel.CovTermPatternInternal) pattern).createCovTerm(this);
  }

  /** A term of each loaded term pattern of the clause's pattern, in the patterns' order. */
  default gw.api.domain.covterm.CovTerm[] getCovTerms() {
    return com.elnovio.pc.system.dependency.PCDependencies.getProductModel().getPatterns(com.elnovio.pc.api.productmodel.CovTermPatternInternal.class).stream()
        .filter(p -> p.getClausePattern() == getPattern()).sorted().map(p -> p.createCovTerm(this)).toArray(gw.api.domain.covterm.CovTerm[]::new);
  }
}
