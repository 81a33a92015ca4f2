/*
 * Gives a policy line the Java methods that PolicyLineJavaMethods requires, bound to the line
 * passed at construction. getAllCoverables answers from that line. Every other method builds an
 * UnsupportedOperationException through outside and throws it, so any such call fails with a
 * message naming the method and the line's subtype.
 */
package gw.policy;

import entity.Building;
import entity.Clause;
import entity.Contact;
import entity.Cost;
import entity.Coverable;
import entity.Coverage;
import entity.Exclusion;
import entity.PolicyCondition;
import entity.PolicyLine;
import entity.PolicyLocation;
import entity.PolicyNamedInsured;
import entity.PolicyPeriod;
import entity.PolicyPriNamedInsured;
import entity.ScheduledItem;
import entity.Transaction;

import gw.api.policy.PolicyLineJavaMethods;
import gw.pl.persistence.core.Key;
import gw.pl.persistence.core.effdate.EffDatedVersionList;

import java.util.Date;
import java.util.List;
import java.util.Set;

import typekey.Jurisdiction;
import typekey.State;

/**
 * The Java methods of a policy line that has no line-specific ones. Only what the period's
 * validation calls is part of this fragment; the other methods belong to the lines of business
 * outside it and say so when called.
 */
public class PolicyLineMethods implements PolicyLineJavaMethods {
  /**
   * Set once at construction and read by getAllCoverables and by every error message.
   */
  private final PolicyLine _line;

  public PolicyLineMethods(PolicyLine line) {
    _line = line;
  }

  /**
   * The coverables that belong to the line.
   */
  @Override
  public Coverable[] getAllCoverables() {
    // The line's getCoverables result is returned as it is, with no filtering; this is the only
    // method here that answers rather than throws.
    return _line.getCoverables();
  }

  /**
   * The exception is returned, not thrown, so each caller writes throw outside(...). That
   * satisfies the compiler for methods with a return type without a dummy return value. The
   * message names the called method and the line's subtype.
   */
  private UnsupportedOperationException outside(String method) {
    return new UnsupportedOperationException(method + " of " + _line.getSubtype() + " belongs to a line of business outside this fragment");
  }

  /**
   * From here to the end, every method throws at once. Even a plain query such as isWorkersComp or
   * getCoveredStates does not return a default value, so code that asks one of these lines fails
   * rather than getting false or an empty array.
   */
  @Override public Jurisdiction[] getCoveredStates() { throw outside("getCoveredStates"); }
  @Override public Clause[] getAllClauses() { throw outside("getAllClauses"); }
  @Override public Coverage[] getAllCoverages() { throw outside("getAllCoverages"); }
  @Override public Exclusion[] getAllExclusions() { throw outside("getAllExclusions"); }
  @Override public PolicyCondition[] getAllConditions() { throw outside("getAllConditions"); }
  @Override public void syncComputedValues() { throw outside("syncComputedValues"); }
  @Override public State[] getOfficialIDStates() { throw outside("getOfficialIDStates"); }
  /**
   * Lifecycle hooks such as initialize and syncComputedValues fail too, so they must not be called
   * for such a line.
   */
  @Override public void initialize() { throw outside("initialize"); }
  @Override public Set<Cost> getCosts() { throw outside("getCosts"); }
  @Override public Iterable<EffDatedVersionList> getCostVLs() { throw outside("getCostVLs"); }
  @Override public Set<Transaction> getTransactions() { throw outside("getTransactions"); }
  /**
   * The canSafely checks give no answer at all, neither null nor a reason, so a caller cannot read
   * a failure as a refusal.
   */
  @Override public boolean canSafelyCEED() { throw outside("canSafelyCEED"); }
  @Override public String canSafelyDeleteLocation(PolicyLocation pl) { throw outside("canSafelyDeleteLocation"); }
  @Override public String canSafelyDeleteNamedInsured(PolicyNamedInsured insured) { throw outside("canSafelyDeleteNamedInsured"); }
  @Override public String canSafelyDeleteExistingContact(Contact contact) { throw outside("canSafelyDeleteExistingContact"); }
  @Override public List<ScheduledItem> getAllCurrentAndFutureScheduledItems() { throw outside("getAllCurrentAndFutureScheduledItems"); }
  @Override public boolean isUnusedLocationCleanupEnabled() { throw outside("isUnusedLocationCleanupEnabled"); }
  /**
   * The deprecated override still throws, like the rest.
   */
  @Override @Deprecated public boolean checkLocationInUse(PolicyLocation policyLocation) { throw outside("checkLocationInUse"); }
  @Override public Set<Key> getLocationsInUseOnOrAfterSliceDate() { throw outside("getLocationsInUseOnOrAfterSliceDate"); }
  @Override public void onPrimaryLocationCreation(PolicyLocation location) { throw outside("onPrimaryLocationCreation"); }
  @Override public void preLocationDelete(PolicyLocation location) { throw outside("preLocationDelete"); }
  @Override public String canSafelyDeleteBuilding(Building building) { throw outside("canSafelyDeleteBuilding"); }
  @Override public void prorateBasesFromCancellation() { throw outside("prorateBasesFromCancellation"); }
  @Override public void onPrimaryNamedInsuredChange(PolicyPriNamedInsured primaryNI) { throw outside("onPrimaryNamedInsuredChange"); }
  /**
   * The post hooks for branch, window and copy changes throw as well, so the operations that fire
   * them fail for such a line.
   */
  @Override public void postApplyChangesFromBranch(PolicyPeriod branchPeriod) { throw outside("postApplyChangesFromBranch"); }
  @Override public void postSetPeriodWindow(Date newPeriodStart, Date newPeriodEnd) { throw outside("postSetPeriodWindow"); }
  @Override public void postCreateDraftBranchInNewPeriod() { throw outside("postCreateDraftBranchInNewPeriod"); }
  @Override public void postCopyBranchIntoNewPolicy() { throw outside("postCopyBranchIntoNewPolicy"); }
  @Override public void preLoadCoverages() { throw outside("preLoadCoverages"); }
  @Override public void updateTerritoryCodes(PolicyLocation location) { throw outside("updateTerritoryCodes"); }
  @Override public boolean usesAllOOSSliceDates() { throw outside("usesAllOOSSliceDates"); }
  @Override public boolean isWorkersComp() { throw outside("isWorkersComp"); }
  @Override public boolean shouldParallelizeRating() { throw outside("shouldParallelizeRating"); }
  /**
   * isAPDLine throws instead of answering false, so callers cannot use it to tell these lines
   * apart.
   */
  @Override public boolean isAPDLine() { throw outside("isAPDLine"); }
}
