package gw.api.web.productmodel;

import gw.api.domain.covterm.TypekeyCovTerm;
import gw.entity.TypeKey;
import gw.lang.PublishInGosu;

/**
 * A typekey term holds a typecode its typelist has retired; the fix sets the term back to its default.
 */
@PublishInGosu
public class RetiredTypekeyValueIssue extends UnavailableTypekeyValueIssue {
  public RetiredTypekeyValueIssue(TypeKey value, TypekeyCovTerm covTerm) {
    super(value, covTerm);
  }
}
