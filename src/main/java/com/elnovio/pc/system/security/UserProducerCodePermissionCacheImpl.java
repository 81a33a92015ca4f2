package com.elnovio.pc.system.security;

import com.google.gdata.util.common.base.Pair;
import com.elnovio.pc.system.dependency.PCDependencies;
import com.elnovio.pl.system.bundle.EntitySourceWrapper;
import com.elnovio.pl.system.bundle.ReadOnlyBundle;
import com.elnovio.pl.system.cache.CacheChangeBatch;
import com.elnovio.pl.system.cache.GlobalCacheListener;
import com.elnovio.pl.system.cache2.CacheChange;
import com.elnovio.pl.system.dependency.ImInUrData;
import com.elnovio.pl.system.dependency.PLDependencies;
import com.elnovio.pl.system.entity.EntitySource;
import com.elnovio.pl.system.internal.InternalMethods;

import entity.Organization;
import entity.ProducerCode;
import entity.Role;
import entity.RolePrivilege;
import entity.User;
import entity.UserProducerCode;

import gw.api.database.IQuery;
import gw.api.database.IQuerySelectColumn;
import gw.api.database.InOperation;
import gw.api.database.Queries;
import gw.api.database.Query;
import gw.api.database.QueryRow;
import gw.api.database.QuerySelectColumns;
import gw.api.database.Relop;
import gw.api.database.Table;
import gw.entity.IEntityType;
import gw.pl.persistence.core.Key;
import gw.pl.util.ArgCheck;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import typekey.ProducerStatus;
import typekey.SystemPermissionType;

/**
 * An implementation of UserProducerCodePermissionCache that builds a map
 * with the following structure
 * -User
 * --producer code id
 * --producer code status
 * --set system permit types
 * for efficient look up of either all producer codes that can satisfy given user/status/perms
 * OR
 * the actual user permissions of given producer code for given user
 */
public class UserProducerCodePermissionCacheImpl implements UserProducerCodePermissionCache, GlobalCacheListener, ImInUrData {

  /**
   * Keyed by user id, then producer code id, to the code's status and the user's permissions on
   * it. Entries are built lazily per user, dropped per user on User changes, and cleared wholesale
   * on RolePrivilege, ProducerCode or UserProducerCode changes.
   */
  private final ConcurrentHashMap<Key, Map<Key, Pair<ProducerStatus, Set<SystemPermissionType>>>> _userPCStatusPermsMap;
  private EntitySource _entitySource;

  /**
   * Default as false.
   * The flag will be set to true at {@code start} and false at {@code stop}. The flag can also be explicitly set in
   * {@code setEnabled}
   * While disabled, results are computed directly without using the cache
   */
  private AtomicBoolean _enabled = new AtomicBoolean(false);

  /**
   * Advanced before every flush so a map built across a flush is not kept.
   */
  private final AtomicLong _generation = new AtomicLong();

  /**
   * Registers a fresh instance as the shared dependency. It stays disabled until start runs.
   */
  public static void init() {
    PCDependencies.setUserProducerCodePermissionCache(new UserProducerCodePermissionCacheImpl());
  }

  public UserProducerCodePermissionCacheImpl() {
    this(new EntitySourceWrapper());
  }

  /**
   * Package-private so a different EntitySource can be supplied in place of the wrapper.
   */
  UserProducerCodePermissionCacheImpl(EntitySource entitySource) {
    _entitySource = entitySource;
    _userPCStatusPermsMap = new ConcurrentHashMap<Key, Map<Key, Pair<ProducerStatus, Set<SystemPermissionType>>>>();
  }

  @Override
  public void flushCaches() {
    flushAllCaches();
  }

  @Override
  public void resetStatistics() {
    // deliberately empty
  }


  // for Startable
  @Override
  public void start() {
    setEnabled(true);
    PLDependencies.getGlobalCache().addListener(this);
  }

  @Override
  public void stop() {
    // removeListener throws when this instance was never added. Ignoring that lets stop run
    // without a prior start.
    try {
      PLDependencies.getGlobalCache().removeListener(this);
    } catch (IllegalArgumentException ignore) {
      // listener was not registered
    }
    // Disabled before flushing so later calls compute directly instead of refilling the map just
    // cleared.
    setEnabled(false);
    flushAllCaches();
  }

  @Override
  public Set<ProducerCode> getProducerCodesForUserPermissions(Key userID, Set<ProducerStatus> producerStatuses, Set<SystemPermissionType> perms) {
    ArgCheck.nonNull(userID, "userID");
    ArgCheck.nonNull(producerStatuses, "producerStatuses");
    ArgCheck.nonNull(perms, "perms");

    // Load user
    User user = (User) _entitySource.loadBean(userID);

    if (_enabled.get()) {
      loadStatusAndPermissionMap(userID);
      // A concurrent flush can remove the entry between the load and this get. A null map then
      // falls back to computing the result directly.
      Map<Key, Pair<ProducerStatus, Set<SystemPermissionType>>> pcStatusPermsMap = _userPCStatusPermsMap.get(userID);
      if (pcStatusPermsMap == null) {
        return constructProducerCodeSet(user, producerStatuses, perms);
      }
      return getProducerCodesFromMap(pcStatusPermsMap, user, producerStatuses, perms);
    } else {
      return constructProducerCodeSet(user, producerStatuses, perms);
    }
  }

  @Override
  public IQuery<ProducerCode> getProducerCodesQueryForUserPermissions(User user, Set<ProducerStatus> producerStatuses, Set<SystemPermissionType> permissions) {
    // Mirrors the organization check in containsProducerAndOrgProducerStatus so the query and the
    // cached path agree for external users.
    if (!canAccessProducerCodesWithProducerStatuses(user, producerStatuses)) {
      return emptyProducerCodeQuery();
    }

    Query<ProducerCode> producerCodes = Queries.createQuery(ProducerCode.TYPE);
    producerCodes.compareIn(ProducerCode.PRODUCERSTATUS_PROP.get(), producerStatuses);

    // The nested subselects filter to codes whose id is in the user's UserProducerCode rows whose
    // role has a RolePrivilege with any of the given permissions.
    Table<?> userProducerCodes = producerCodes.subselect(ProducerCode.ID_PROP.get(), InOperation.CompareIn,
        UserProducerCode.PRODUCERCODE_PROP.get());

    userProducerCodes.compare(UserProducerCode.USER_PROP.get(), Relop.Equals, user);

    Table<?> rolePrivileges = userProducerCodes.subselect(UserProducerCode.ROLE_PROP.get(), InOperation.CompareIn,
        RolePrivilege.ROLE_PROP.get());

    rolePrivileges.compareIn(RolePrivilege.PERMISSION_PROP.get(), permissions);
    producerCodes.withLogSQL(true);

    return producerCodes;
  }

  /**
   * Callers get a query object rather than null when access is denied.
   */
  private IQuery<ProducerCode> emptyProducerCodeQuery() {
    return Queries.createQuery(ProducerCode.TYPE).compare(ProducerCode.CODE_PROP.get(), Relop.Equals, null);
  }

  private boolean canAccessProducerCodesWithProducerStatuses(User user, Set<ProducerStatus> producerStatuses) {
    if (!user.isExternalUser()) {
      return true;
    }
    Organization organization = user.getOrganization();
    return organization != null && producerStatuses.contains(organization.getProducerStatus());
  }

  @Override
  public Set<SystemPermissionType> getUserProducerCodePermissions(Key userID, Key producerCodeID) {
    ArgCheck.nonNull(userID, "userID");
    ArgCheck.nonNull(producerCodeID, "producerCodeID");

    if (_enabled.get()) {
      loadStatusAndPermissionMap(userID);
      Map<Key, Pair<ProducerStatus, Set<SystemPermissionType>>> pcStatusPermsMap = _userPCStatusPermsMap.get(userID);
      if (pcStatusPermsMap == null) {
        return computeUserProducerCodePermissions(userID, producerCodeID);
      }
      return getPermissionsFromMap(pcStatusPermsMap, producerCodeID);
    } else {
      return computeUserProducerCodePermissions(userID, producerCodeID);
    }
  }

  /**
   * Two threads can both miss and both build a map. putIfAbsent keeps whichever lands first and
   * discards the other, so the build must have no side effects beyond reading.
   */
  private void loadStatusAndPermissionMap(Key userID) {
    if (!_userPCStatusPermsMap.containsKey(userID)) {
      long generation = _generation.get();
      Map<Key, Pair<ProducerStatus, Set<SystemPermissionType>>> pcStatusPermsMap = constructStatusAndPermissionMap((User) _entitySource.loadBean(userID));
      if (_userPCStatusPermsMap.putIfAbsent(userID, pcStatusPermsMap) == null && _generation.get() != generation) {
        _userPCStatusPermsMap.remove(userID, pcStatusPermsMap);
      }
    }
  }

  private Set<ProducerCode> getProducerCodesFromMap(Map<Key, Pair<ProducerStatus, Set<SystemPermissionType>>> pcStatusPermsMap,
                                                             User user,
                                                             Collection<ProducerStatus> producerStatuses,
                                                             Collection<SystemPermissionType> perms) {
    Set<ProducerCode> producerCodes = new HashSet<ProducerCode>();
    if (null != pcStatusPermsMap) {
      for (Key pcID : pcStatusPermsMap.keySet()) {
        Pair<ProducerStatus, Set<SystemPermissionType>> pair = pcStatusPermsMap.get(pcID);
        // Status here is the value captured when the map was built. ProducerCode changes clear the
        // whole cache, so it stays current with committed changes.
        if (containsProducerAndOrgProducerStatus(producerStatuses, pair.getFirst(), user) && containsAnyPermission(pair.getSecond(), perms)) {
          producerCodes.add((ProducerCode) _entitySource.loadBean(pcID));
        }
      }
    }
    return producerCodes;
  }

  private Set<SystemPermissionType> getPermissionsFromMap(Map<Key, Pair<ProducerStatus, Set<SystemPermissionType>>> pcStatusPermsMap, Key producerCodeID) {
    Set<SystemPermissionType> userProducerCodePermissions = null;
    if (pcStatusPermsMap != null) {
      Pair<ProducerStatus, Set<SystemPermissionType>> statusPermsPair = pcStatusPermsMap.get(producerCodeID);
      if (statusPermsPair != null) {
        userProducerCodePermissions = statusPermsPair.getSecond();
      }
    }
    // An unknown user or code gives an empty set. A found set is the cached set itself, so callers
    // mutating it would alter the cache.
    return userProducerCodePermissions != null ? userProducerCodePermissions : Collections.<SystemPermissionType>emptySet();
  }

  boolean containsProducerAndOrgProducerStatus(Collection<ProducerStatus> allowedProducerStatuses, ProducerStatus producerCodeStatus, User user) {
    Organization org = user.getOrganization();

    boolean containsProducerCodeStatus = allowedProducerStatuses.contains(producerCodeStatus);

    // The code's own status must be allowed. External users additionally need their organization's
    // status allowed, and an external user with no organization matches nothing. Internal users
    // skip the organization check.
    return containsProducerCodeStatus && (!user.isExternalUser() || (org != null && allowedProducerStatuses.contains(org.getProducerStatus())));
  }

  /**
   * Any-match semantics. An empty target returns false, so an empty permission set selects no
   * producer codes.
   */
  private boolean containsAnyPermission(Set<SystemPermissionType> source, Collection<SystemPermissionType> target) {
    for (SystemPermissionType perm : target) {
      if (source.contains(perm)) {
        return true;
      }
    }
    return false;
  }

  public void setEnabled(boolean enabled) {
    _enabled.set(enabled);
  }

  public void flushCacheForUser(Key userID) {
    _generation.incrementAndGet();
    _userPCStatusPermsMap.remove(userID);
  }

  public void flushAllCaches() {
    clearCache();
  }

  /**
   * Implement GlobalCacheListener
   *
   * @param batch cache change batch
   */
  @Override
  public void cacheChanged(CacheChangeBatch batch) {

    // User changes only invalidate that user's entry. Role privilege, producer code and user
    // producer code changes can affect any user, so they clear everything.
    if (batch.containsChangesFor(User.TYPE.get())) {
      flushCacheForUserChanges(batch.getUpdatedOfBeanClass(User.TYPE.get()));
      flushCacheForUserChanges(batch.getRemovedOfBeanClass(User.TYPE.get()));
    }

    flushCacheForEntityChange(batch, RolePrivilege.TYPE.get());
    flushCacheForEntityChange(batch, ProducerCode.TYPE.get());
    flushCacheForEntityChange(batch, UserProducerCode.TYPE.get());
  }

  private void flushCacheForUserChanges(CacheChange[] changes) {
    for (CacheChange change : changes) {
      flushCacheForUser(change.getVersionKey().getId());
    }
  }

  private void flushCacheForEntityChange(CacheChangeBatch batch, IEntityType entityType) {
    // Clear cache pessimistically if changes are found on the entity type
    if (batch.containsChangesFor(entityType)) {
      clearCache();
    }
  }

  private void clearCache() {
    _generation.incrementAndGet();
    _userPCStatusPermsMap.clear();
  }

  Set<ProducerCode> constructProducerCodeSet(User user, Set<ProducerStatus> producerStatusSet, Set<SystemPermissionType> permSet) {
    Map<Key, Pair<ProducerStatus, Set<SystemPermissionType>>> map = constructStatusAndPermissionMap(user);
    return getProducerCodesFromMap(map, user, producerStatusSet, permSet);
  }

  Map<Key, Pair<ProducerStatus, Set<SystemPermissionType>>> constructStatusAndPermissionMap(User user) {
    Map<ProducerCode, Set<SystemPermissionType>> userProducerCodePermissions = computeAllUserProducerCodePermissions(user);

    Map<Key, Pair<ProducerStatus, Set<SystemPermissionType>>> pcStatusPerms = new HashMap<Key, Pair<ProducerStatus, Set<SystemPermissionType>>>();
    for (ProducerCode pc : userProducerCodePermissions.keySet()) {
      // Keyed by id rather than entity so lookups need only the Key passed in by callers.
      pcStatusPerms.put(pc.getID(), new Pair(pc.getProducerStatus(), userProducerCodePermissions.get(pc)));
    }
    return pcStatusPerms;
  }

  /**
   * Maps each producer code to all permissions granted to the given user
   *
   * @param user The user for which to compute permissions
   * @return the permissions of the user, keyed by producer code
   */
  private Map<ProducerCode, Set<SystemPermissionType>> computeAllUserProducerCodePermissions(User user) {
    Query<UserProducerCode> upcQuery = Queries.createQuery(UserProducerCode.TYPE.get());
    upcQuery.compare(UserProducerCode.USER_PROP.get(), Relop.Equals, user.getID());

    Map<Key, Set<Key>> pcRoles = new HashMap<Key, Set<Key>>();
    // A user can hold several roles on one code, so roles are grouped per code and their
    // permissions unioned. For example, roles A and B on one code give A's permissions plus B's.
    for (QueryRow row : upcQuery.select(new IQuerySelectColumn[]{QuerySelectColumns.path(UserProducerCode.PRODUCERCODE_PROP.get()),
        QuerySelectColumns.path(UserProducerCode.ROLE_PROP.get())})) {
      Key pcId = (Key) row.getColumn(0);
      Key roleId = (Key) row.getColumn(1);
      Set<Key> roleSet = pcRoles.get(pcId);
      if (roleSet == null) {
        roleSet = new HashSet<Key>();
        pcRoles.put(pcId, roleSet);
      }
      roleSet.add(roleId);
    }

    Map<ProducerCode, Set<SystemPermissionType>> pcPermissions = new HashMap<ProducerCode, Set<SystemPermissionType>>();
    List<ProducerCode> producerCodes = ReadOnlyBundle.getSharedInstance().loadBeans(pcRoles.keySet());
    for (ProducerCode producerCode : producerCodes) {
      Set<SystemPermissionType> perms = new HashSet<SystemPermissionType>();
      List<Role> roles = ReadOnlyBundle.getSharedInstance().loadBeans(pcRoles.get(producerCode.getID()));
      for (Role role : roles) {
        // getAllPermissions is unioned across roles, so duplicates collapse in the set.
        perms.addAll(InternalMethods.asRoleInternal(role).getAllPermissions());
      }
      pcPermissions.put(producerCode, perms);
    }

    return pcPermissions;
  }

  /**
   * Gets the permissions of the given user for the given producer code
   *
   * @param userID         The ID of the user
   * @param producerCodeID The ID of the producer code
   * @return The set of all permissions that the given user has for the given producer code
   */
  Set<SystemPermissionType> computeUserProducerCodePermissions(Key userID, Key producerCodeID) {
    // Uncached single-code path. No UserProducerCode rows means no roles and an empty permission
    // set.
    Query<UserProducerCode> upcQuery = Queries.createQuery(UserProducerCode.TYPE.get());
    upcQuery.compare(UserProducerCode.USER_PROP.get(), Relop.Equals, userID)
        .compare(UserProducerCode.PRODUCERCODE_PROP.get(), Relop.Equals, producerCodeID);

    Set<Key> roleSet = new HashSet<Key>();
    for (QueryRow row : upcQuery.select(new IQuerySelectColumn[]{QuerySelectColumns.path(UserProducerCode.ROLE_PROP.get())})) {
      Key roleId = (Key) row.getColumn(0);
      roleSet.add(roleId);
    }
    Set<SystemPermissionType> perms = new HashSet<SystemPermissionType>();
    List<Role> roles = ReadOnlyBundle.getSharedInstance().loadBeans(roleSet);
    for (Role role : roles) {
      perms.addAll(InternalMethods.asRoleInternal(role).getAllPermissions());
    }
    return perms;
  }
}
