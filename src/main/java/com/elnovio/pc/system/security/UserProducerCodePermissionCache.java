package com.elnovio.pc.system.security;

import com.elnovio.pl.system.dependency.Startable;

import entity.ProducerCode;
import entity.User;

import gw.api.database.IQuery;
import gw.pl.persistence.core.Key;

import java.util.Set;

import typekey.ProducerStatus;
import typekey.SystemPermissionType;

/**
 * Provides a facility for quickly accessing information about producer codes a user can access and the permissions
 * that user has against that code.
 */
public interface UserProducerCodePermissionCache extends Startable {
  /**
   * Get the producer codes that <code>userID</code> has the given permission(s) for <code>producerStatus</code>
   *
   * @param userID the associated user's id
   * @param producerStatuses the producer statuses
   * @param permissions the permissions
   * @return the set of producer codes that <code>userID</code> has the given permissions and in the given status for
   */
  public Set<ProducerCode> getProducerCodesForUserPermissions(Key userID, Set<ProducerStatus> producerStatuses,
                                                              Set<SystemPermissionType> permissions);

  /**
   * Get the permissions that <code>userID</code> has on <code>producerCodeID</code>
   *
   * @param userID         the associated user's id
   * @param producerCodeID the producer code's id
   * @return the set of permissions
   */
  public Set<SystemPermissionType> getUserProducerCodePermissions(Key userID, Key producerCodeID);

  /**
   * Gets a query that applies an underlying filter to return a list
   * of Producer Codes that are:
   * (1) Accessible by the given <code>user</code>
   * (2) Have the given set of <code>producerStatuses</code>
   * (3) Grant any of the given set of <code>permissions</code>
   *
   * @param user           the associated user
   * @param producerStatuses the producer statuses
   * @param permissions    the permissions
   * @return the producer code query
   */
  public IQuery<ProducerCode> getProducerCodesQueryForUserPermissions(User user, Set<ProducerStatus> producerStatuses,
                                                                      Set<SystemPermissionType> permissions);
}
