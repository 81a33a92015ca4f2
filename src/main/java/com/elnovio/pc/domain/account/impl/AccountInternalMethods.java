package com.elnovio.pc.domain.account.impl;

import com.elnovio.pc.domain.account.AccountPublicMethods;
import com.elnovio.pc.system.internal.InternalMethods;
import com.elnovio.pl.domain.assignment.impl.UserRoleOwnerInternalMethods;
import com.elnovio.pl.domain.extract.impl.RootInfoInternalMethods;
import com.elnovio.pl.domain.validation.impl.ValidatableInternalMethods;
import com.elnovio.pl.persistence.codegen.annotation.EntityInterface;
import com.elnovio.pl.persistence.codegen.annotation.InterfaceVisibility;

import entity.Account;
import entity.DynamicAssignmentState;
import entity.GroupAssignmentState;
import entity.GroupUserAssignmentState;
import entity.Policy;
import entity.PolicyPeriod;

import gw.api.assignment.AssignmentType;
import gw.api.productmodel.Product;
import gw.entity.IEntityType;
import gw.pl.persistence.core.Key;
import gw.pl.util.StaticInt;

/**
 * Internal entity interface for Account. It adds freezing, merging, and copying of contacts and
 * locations from policies.
 */
@EntityInterface(InterfaceVisibility.INTERNAL)
public interface AccountInternalMethods extends AccountPublicMethods, UserRoleOwnerInternalMethods, ValidatableInternalMethods, RootInfoInternalMethods {
  /**
   * Assignment strategy for accounts. Last-assigned user and group are kept in the
   * account-specific fields of the assignment state, and load is kept in AccountLoad.
   */
  AssignmentType ASSIGNMENT_TYPE = new AssignmentType() {
    @Override
    public Key getLastAssignedUser(GroupAssignmentState assignmentState) {
      return InternalMethods.internal(assignmentState).getLastAccountUserID();
    }

    @Override
    public Key getLastAssignedUser(DynamicAssignmentState dynamicAssignmentState) {
      return InternalMethods.internal(dynamicAssignmentState).getLastAccountUserID();
    }

    @Override
    public void setLastAssignedUser(DynamicAssignmentState assignmentState, Key assignedUserID) {
      InternalMethods.internal(assignmentState).setLastAccountUserID(assignedUserID);
    }

    @Override
    public void setLastAssignedUser(GroupAssignmentState assignmentState, Key assignedUserID) {
      InternalMethods.internal(assignmentState).setLastAccountUserID(assignedUserID);
    }

    @Override
    public int getUserLoad(GroupUserAssignmentState userState) {
      // AccountLoad is converted back to a plain int, mirroring the StaticInt wrapping done on
      // write.
      return intValue(userState.getAccountLoad());
    }

    @Override
    public void setUserLoad(GroupUserAssignmentState userState, int load) {
      // Load is stored as a StaticInt, so the int is wrapped here and unwrapped by intValue on
      // read.
      userState.setAccountLoad(StaticInt.get(load));
    }

    @Override
    public Key getLastAssignedGroup(GroupAssignmentState assignmentState) {
      return InternalMethods.internal(assignmentState).getLastAccountGrpID();
    }

    @Override
    public Key getLastAssignedGroup(DynamicAssignmentState dynamicAssignmentState) {
      return InternalMethods.internal(dynamicAssignmentState).getLastAccountGrpID();
    }

    @Override
    public void setLastAssignedGroup(DynamicAssignmentState assignmentState, Key assignedGroupID) {
      InternalMethods.internal(assignmentState).setLastAccountGrpID(assignedGroupID);
    }

    @Override
    public void setLastAssignedGroup(GroupAssignmentState assignmentState, Key assignedGroupID) {
      InternalMethods.internal(assignmentState).setLastAccountGrpID(assignedGroupID);
    }

    @Override
    public int getGroupLoad(GroupAssignmentState groupState) {
      return intValue(groupState.getAccountLoad());
    }

    @Override
    public void setGroupLoad(GroupAssignmentState groupState, int load) {
      // Group load uses the same AccountLoad field and StaticInt wrapping as user load.
      groupState.setAccountLoad(StaticInt.get(load));
    }

    @Override
    protected IEntityType getAssignableClass() {
      // Ties this strategy to the Account entity type.
      return Account.TYPE.get();
    }
  };

  void freeze();

  /**
   * Merge the given account into this account.
   *
   * @param from The account to merge from
   */
  void combine(Account from);

  /**
   * The account is undergoing a merge.  This could be involving Policies.  This is used for batching when refreshing
   * AccountContactRole.PolicyContactRoles in the account.
   */
  void setAccountMergeContext();

  /**
   * Copy all the account contacts not previously existing on the account which are referenced by any of the passed in policy periods.<br>
   * <br>
   * Assume both the account prop on the account contacts and the account number prop has been set.
   * 
   * @param policies policies to consider for copying policy periods which are referenced on the
   * terms by each AccountContact.
   */
  void copyAccountContactsReferencedByPolicies(Policy[] policies);

  /**
   * Copy all the account contacts not previously existing on the account which are referenced by the passed in policy periods<br>
   * <br>
   * Assume both the account prop on the account contacts and the account number prop has been set.
   * 
   * @param period to consider for copying account contacts which are referenced on the terms by each AccountContact.
   */
  void copyAccountContactsReferencedByPeriod(PolicyPeriod period);

  /**
   * Copy all the account locations not previously existing on the account which are referenced by any of the passed in policy periods.<br>
   * <br>
   * Assume both the account prop on the account locations has been set.
   * 
   * @param policies policies to consider for copying policy periods which are referenced on the
   * terms by each AccountLocation.
   */
  void copyAccountLocationsReferencedByPolicies(Policy[] policies);

  /**
   * Copy all the account locations not previously existing on the account which are referenced by the passed in policy periods<br>
   * <br>
   * Assume both the account prop on the account locations has been set.
   * 
   * @param period to consider for copying account locations which are referenced on the terms by each AccountLocation.
   */
  void copyAccountLocationsReferencedByPeriod(PolicyPeriod period);

  /**
   * Create a new Policy on this account, then add it to the account's policies array.
   *
   * @param product The Product for which to create the Policy.
   *
   * @return The new Policy.
   */
  Policy createAndAddPolicy(Product product);

  /**
   * Check to see whether Account has any expired Policies and no in-progress Jobs.
   * 
   * @return true if expired Policies, but no in-progress Jobs, exist in the Account
   */
  boolean hasExpiredPoliciesAndNoOpenJobs();
}
