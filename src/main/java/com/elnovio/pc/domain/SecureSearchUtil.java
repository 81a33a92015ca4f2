/*
 * Limits producer-code access by user and permission. A permission that is an
 * AbstractProducerCodePermissionHandler supplies allowed producer statuses and related
 * permissions, which are passed to the user-producer-code permission cache as a set or as a query.
 * restrictInheritedAndAdditionalProducerCodes narrows any simple query to producer codes the user
 * holds. A code counts as held if it comes through a group the user belongs to or from a direct
 * assignment to the user.
 */
package com.elnovio.pc.domain;

import com.elnovio.pc.system.dependency.PCDependencies;
import com.elnovio.pl.system.security.PermissionKey;

import entity.GroupProducerCode;
import entity.GroupUser;
import entity.ProducerCode;
import entity.User;
import entity.UserProducerCode;

import gw.api.database.IQuery;
import gw.api.database.ISimpleQueryBuilder;
import gw.api.database.InOperation;
import gw.api.database.Queries;
import gw.api.database.Query;
import gw.api.database.Relop;
import gw.entity.IEntityPropertyInfo;

import java.util.HashSet;
import java.util.Set;

public class SecureSearchUtil {

  /**
   * Returns null, not an empty set, when the permission is not a producer-code handler, so callers
   * must tell "not applicable" apart from "no codes".
   */
  public static Set<ProducerCode> getProducerCodes(User user, PermissionKey permission) {
    AbstractProducerCodePermissionHandler permHandler = getPermissionHandler(permission);
    if (permHandler == null) {
      return null;
    }
    return getProducerCodes(user, permHandler);
  }

  public static Set<ProducerCode> getProducerCodes(User user, AbstractProducerCodePermissionHandler permHandler) {
    // The related permissions are copied into a new HashSet on each call. This variant passes the
    // user's ID, while the query variant below passes the user entity.
    return PCDependencies.getUserProducerCodePermissionCache().getProducerCodesForUserPermissions(
        user.getID(), permHandler.getAllowedProducerStatuses(), new HashSet(permHandler.getRelatedPermissions()));
  }

  public static IQuery<ProducerCode> getProducerCodesQuery(User user, AbstractProducerCodePermissionHandler permHandler) {
    return PCDependencies.getUserProducerCodePermissionCache().getProducerCodesQueryForUserPermissions(
        user, permHandler.getAllowedProducerStatuses(), new HashSet(permHandler.getRelatedPermissions()));
  }

  /**
   * A handler is returned only when the permission object itself implements
   * AbstractProducerCodePermissionHandler; no lookup is done.
   */
  public static AbstractProducerCodePermissionHandler getPermissionHandler(PermissionKey permission) {
    if (permission instanceof AbstractProducerCodePermissionHandler) {
      return (AbstractProducerCodePermissionHandler) permission;
    } else {
      return null;
    }
  }

  /**
   * Restricts the passed query builder with inherited and additional producer codes, which requires 2 subselects
   * combined with OR. Use this to mutate any SimpleQuery with producer code restrictions.
   * @param simpleQuery The query builder to restrict producer codes on
   * @param producerCodeProp The producer code property to restrict on with subselects
   * @param user The user to filter producer codes with
   */
  public static void restrictInheritedAndAdditionalProducerCodes(ISimpleQueryBuilder simpleQuery, IEntityPropertyInfo producerCodeProp, User user) {
    IQuery<ProducerCode> inheritedProducerCodesQuery = SecureSearchUtil.getInheritedUserProducerCodesQuery(user);
    IQuery<ProducerCode> additionalProducerCodesQuery = SecureSearchUtil.getAdditionalUserProducerCodesQuery(user);
    // The two subselects are combined with OR, so a row matches if its producer code is in either
    // set; using either subselect alone would drop codes held through the other route.
    simpleQuery.or(orRestriction -> {
      orRestriction.subselect(producerCodeProp, InOperation.CompareIn, inheritedProducerCodesQuery, ProducerCode.ID_PROP.get());
      orRestriction.subselect(producerCodeProp, InOperation.CompareIn, additionalProducerCodesQuery, ProducerCode.ID_PROP.get());
    });
  }

  private static IQuery<ProducerCode> getInheritedUserProducerCodesQuery(User user) {
    Query<ProducerCode> inheritedProducerCodesQuery = Queries.createQuery(ProducerCode.TYPE.get());
    // Joins from ProducerCode through GroupProducerCode to its group, then through GroupUser for
    // that group, keeping only rows whose user is the given user.
    inheritedProducerCodesQuery.join(GroupProducerCode.PRODUCERCODE_PROP.get())
        .join(GroupProducerCode.GROUP_PROP.get())
        .join(GroupUser.GROUP_PROP.get())
        .compare(GroupUser.USER_PROP.get(), Relop.Equals, user);
    return inheritedProducerCodesQuery;
  }

  private static IQuery<ProducerCode> getAdditionalUserProducerCodesQuery(User user) {
    Query<ProducerCode> additionalProducerCodesQuery = Queries.createQuery(ProducerCode.TYPE.get());
    // Direct assignments only: producer codes linked to the user through UserProducerCode rows.
    additionalProducerCodesQuery.join(UserProducerCode.PRODUCERCODE_PROP.get())
        .compare(UserProducerCode.USER_PROP.get(), Relop.Equals, user);
    return additionalProducerCodesQuery;
  }

}
