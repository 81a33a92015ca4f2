/*
 * Restricts queries and single beans of a keyable entity type to what the current user's
 * producer-code permissions allow. filterNewQuery narrows a whole query: users without
 * producer-code security get it back unchanged, and for others the subclass decides through
 * validTableForThisFilter whether the table is secured. If it is, secureQuery receives the
 * producer codes the permission cache grants. applyTypedFilter checks one bean directly against
 * the held permission key, and the localized label serves as the filter's display text.
 */
package gw.api.web.producer;

import com.elnovio.pc.domain.AbstractProducerCodePermissionHandler;
import com.elnovio.pc.domain.SecureSearchUtil;
import com.elnovio.pc.system.dependency.PCDependencies;
import com.elnovio.pl.system.dependency.PLDependencies;
import com.elnovio.pl.system.internal.InternalMethods;
import com.elnovio.pl.system.locale.DisplayKey;
import com.elnovio.pl.system.security.PermissionKey;

import entity.KeyableBean;
import entity.Policy;
import entity.PolicyPeriod;
import entity.ProducerCode;
import entity.User;

import gw.api.database.EmptyQuery;
import gw.api.database.IQuery;
import gw.api.database.IQueryBuilder;
import gw.api.database.InOperation;
import gw.api.web.filter.NewQueryBasedQueryFilter;
import gw.entity.IEntityType;
import gw.pl.util.ArgCheck;

import java.util.HashSet;
import java.util.Set;

public abstract class AbstractProducerCodePermissionQueryFilter<T extends KeyableBean> extends NewQueryBasedQueryFilter<T> {
  /**
   * _perm is the permission checked per bean, and when it is a producer code permission handler it
   * also supplies the producer statuses and related permissions for the query path.
   */
  protected final DisplayKey _label;
  protected final PermissionKey _perm;

  /**
   * ArgCheck rejects a null label or permission before either field is assigned.
   */
  public AbstractProducerCodePermissionQueryFilter(DisplayKey label, PermissionKey perm) {
    ArgCheck.nonNull(label, "Label");
    ArgCheck.nonNull(perm, "PermissionKey");

    _perm = perm;
    _label = label;
  }

  @Override
  public String toString() {
    return _label.localize();
  }

  @Override
  public IQuery<T> filterNewQuery(IQuery<T> tiQuery) {
    User user = PLDependencies.getCommonDependencies().getCurrentUser();
    // A missing user, or one not flagged for producer-code security, skips filtering entirely.
    if (user == null || !user.isUseProducerCodeSecurity()) {
      return tiQuery;
    } else {
      //If the table for this query does not need security, return the original query passed in to the filter
      if (this.validTableForThisFilter(tiQuery)) {

        // Without a producer code permission handler nothing can be matched, so the query is emptied
        if (_perm instanceof AbstractProducerCodePermissionHandler) {
          AbstractProducerCodePermissionHandler permHandler = (AbstractProducerCodePermissionHandler) _perm;
          // The cache lookup uses the user's ID, the handler's allowed producer statuses and a new
          // set of its related permissions. An empty result means no row may be seen, so an empty
          // query of the same entity type is returned instead of an IN over nothing.
          Set<ProducerCode> pcs = PCDependencies.getUserProducerCodePermissionCache().getProducerCodesForUserPermissions(user.getID(),
              permHandler.getAllowedProducerStatuses(), new HashSet<>(permHandler.getRelatedPermissions()));
          if (pcs.isEmpty()) {
            return new EmptyQuery<>(tiQuery.getEntityType());
          } else {
            return secureQuery(tiQuery, pcs.toArray(new ProducerCode[pcs.size()]));
          }
        } else {
          return new EmptyQuery<T>(tiQuery.getEntityType());
        }
      } else {
        return tiQuery;
      }
    }
  }

  @Override
  public boolean applyTypedFilter(T t) {
    User user = PLDependencies.getCommonDependencies().getCurrentUser();
    // Without a current user every bean is rejected, whereas the query path passes queries through
    // when no user is present.
    return (user != null) && InternalMethods.asUserInternal(user).hasPermission(t, _perm);
  }

  /**
   * Subclass hook: true means rows of the queried table must be narrowed, and false returns the
   * query untouched.
   */
  protected abstract boolean validTableForThisFilter(IQuery<T> tiQuery);

  /**
   * Called only with a non-empty array of producer codes the user holds.
   */
  protected abstract IQuery<T> secureQuery(IQuery<T> tiQuery, ProducerCode[] producerCodeArray);

  /**
   * Adds an IN subselect to the builder, so a policy's producer code of service must match an ID
   * from the producer codes query built for the current user and the held permission handler.
   */
  protected void securePolicyQuery(IQueryBuilder policyTable, ProducerCode[] producerCodeArray) {
    IQuery<ProducerCode> producerCodesQuery = SecureSearchUtil.getProducerCodesQuery(User.util.getCurrentUser(), (AbstractProducerCodePermissionHandler) _perm);
    policyTable.subselect(Policy.PRODUCERCODEOFSERVICE_PROP.get(), InOperation.CompareIn, producerCodesQuery, ProducerCode.ID_PROP.get());
  }

  protected IEntityType getEntityType() {
    return PolicyPeriod.TYPE.get();
  }
}
