/*
 * Builds and drives PurgeContext objects through the FriendAccess implementation that
 * FRIEND_ACCESSOR.access() returns, the accessor being constructed with PurgeContext.class. Each
 * static method is a one-line delegate. The newContext overloads start from a target and pass the
 * ancestors they can derive from it. useInBundle and completePurgeInContext forward an existing
 * context unchanged.
 */
package com.elnovio.pc.plugin.purge;

import com.elnovio.pl.system.internal.FriendAccessor;

import entity.Job;
import entity.Policy;
import entity.PolicyPeriod;
import entity.PolicyTerm;
import entity.WorksheetContainer;

import gw.pl.persistence.core.Bundle;
import gw.plugin.purge.PurgeContext;

public class PurgeContextInternal{


  /**
   * Operations reached through FRIEND_ACCESSOR.access(). The four-argument createContext takes the
   * hierarchy from policy down to period, and callers pass null for the levels below their target.
   */
  public interface FriendAccess
  {

    void useInBundle( PurgeContext context, Bundle bundle);

    void completePurgeInContext( PurgeContext context);

    PurgeContext createContext( Policy policy,  PolicyTerm policyTerm,
       Job job,  PolicyPeriod policyPeriod);

    PurgeContext createContext(WorksheetContainer parent);
 }

 public static final FriendAccessor<FriendAccess> FRIEND_ACCESSOR = new FriendAccessor<FriendAccess>(PurgeContext.class);



 public static void useInBundle( PurgeContext context,  Bundle bundle) {
   FRIEND_ACCESSOR.access().useInBundle(context, bundle);

 }
 public static void completePurgeInContext( PurgeContext context) {
   FRIEND_ACCESSOR.access().completePurgeInContext(context);

 }

 /**
  * A period fills all four arguments: its policy, its term, its job and the period itself.
  */
 public static PurgeContext newContext( PolicyPeriod target) {
   return FRIEND_ACCESSOR.access().createContext(target.getPolicy(), target.getPolicyTerm(),
       target.getJob(), target);
 }

 /**
  * A job passes itself, its policy and its term, but null for the period.
  */
 public static PurgeContext newContext( Job target) {
   return FRIEND_ACCESSOR.access().createContext(target.getPolicy(), target.getPolicyTerm(),
       target, null);
 }

 public static PurgeContext newContext( PolicyTerm target) {
   return FRIEND_ACCESSOR.access().createContext(target.getPolicy(), target, null, null);
 }

 public static PurgeContext newContext( Policy target) {
   return FRIEND_ACCESSOR.access().createContext(target, null, null, null);
 }

 public static PurgeContext newContext(WorksheetContainer target) {
   return FRIEND_ACCESSOR.access().createContext(target);
 }

}
