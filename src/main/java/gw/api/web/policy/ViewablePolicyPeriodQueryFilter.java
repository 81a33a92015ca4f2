/*
 * Restricts a PolicyPeriod query to the rows the current user may view under the policy-period
 * VIEW permission. A union query is split and each side is secured recursively. A plain query gets
 * its restriction added directly. When the permission also grants access through the producer code
 * of record, a period passes if its policy is among the accessible policies or its producer code
 * of record is among the user's accessible codes.
 */
package gw.api.web.policy;

import com.elnovio._generated.security.PolicyPeriodPermKeys;
import com.elnovio.pc.domain.AbstractProducerCodePermissionHandler;
import com.elnovio.pc.domain.SecureSearchUtil;
import com.elnovio.pl.system.database.impl.UnionQuery;
import com.elnovio.pl.system.locale.DisplayKey;

import entity.Policy;
import entity.PolicyPeriod;
import entity.ProducerCode;
import entity.User;

import gw.api.database.BooleanExpression;
import gw.api.database.IQuery;
import gw.api.database.InOperation;
import gw.api.database.Queries;
import gw.api.database.Query;
import gw.api.database.Restriction;
import gw.api.web.producer.AbstractProducerCodePermissionQueryFilter;
import gw.entity.ILinkPropertyInfo;

@SuppressWarnings("all")
public class ViewablePolicyPeriodQueryFilter extends AbstractProducerCodePermissionQueryFilter<PolicyPeriod> {
  public ViewablePolicyPeriodQueryFilter(final DisplayKey description) {
    super(description, PolicyPeriodPermKeys.VIEW);
  }

  public ViewablePolicyPeriodQueryFilter() {
    this(new DisplayKey("Java.Policy.Filters.Viewable"));
  }

  protected boolean validTableForThisFilter(final IQuery<PolicyPeriod> query) {
    // Only queries whose entity type equals the PolicyPeriod type qualify for this filter.
    return query.getEntityType().equals(PolicyPeriod.TYPE.get());
  }

  protected IQuery<PolicyPeriod> secureQuery(final IQuery<PolicyPeriod> query,
                                             final ProducerCode[] topOrLowerProducerCodes) {
    if (query.getRawQuery() instanceof UnionQuery) {
      final UnionQuery unionQry = (UnionQuery) query.getRawQuery();
      final IQuery<PolicyPeriod> lhsQry = Query.fromRawQuery(unionQry.getLhs());
      final IQuery<PolicyPeriod> rhsQry = Query.fromRawQuery(unionQry.getRhs());
      this.secureQuery(lhsQry, topOrLowerProducerCodes);
      // Both sides get the same producer codes, and a side that is itself a union is split again.
      this.secureQuery(rhsQry, topOrLowerProducerCodes);
    } else {
      final Query<PolicyPeriod> actualQuery = (Query) query;
      // Without producer-code-of-record access, the else branch joins to Policy and secures that
      // join, so access depends only on the policy.
      if (PolicyPeriodPermKeys.VIEW.isAllowedForProducerCodeOfRecord()) {
        // Allow periods whose policy is accessible, or whose producer code of record is accessible
        final Query<Policy> policyQuery = Queries.createQuery(Policy.TYPE.get());
        this.securePolicyQuery(policyQuery, topOrLowerProducerCodes);
        final Query<PolicyPeriod> policyPeriodQuery = Queries.createQuery(PolicyPeriod.TYPE.get());
        // These codes come from the current user and this filter's permission, not from the
        // topOrLowerProducerCodes argument.
        final IQuery<ProducerCode> producerCodesQuery = SecureSearchUtil.getProducerCodesQuery(User.util.getCurrentUser(), (AbstractProducerCodePermissionHandler) this._perm);
        policyPeriodQuery.subselect(PolicyPeriod.PRODUCERCODEOFRECORD_PROP.get(), InOperation.CompareIn, producerCodesQuery, ProducerCode.ID_PROP.get());
        // The OR of the two subselects is added with and, so it narrows any restrictions the query
        // already carries.
        actualQuery.and(new BooleanExpression() {
          public void execute(final Restriction rest) {
            rest.or(new BooleanExpression() {
              public void execute(final Restriction innerRest) {
                innerRest.subselect(PolicyPeriod.POLICY_PROP.get(), InOperation.CompareIn, policyQuery, Policy.ID_PROP.get());
                innerRest.subselect(PolicyPeriod.ID_PROP.get(), InOperation.CompareIn, policyPeriodQuery, PolicyPeriod.ID_PROP.get());
              }

            });
          }

        });
      } else
        this.securePolicyQuery(actualQuery.join((ILinkPropertyInfo) PolicyPeriod.POLICY_PROP.get()), topOrLowerProducerCodes);
    }
    // No new query is built; the argument itself is returned from both branches.
    return query;
  }

}
