package gw.api.policy;

import com.elnovio.pl.persistence.codegen.annotation.EntityInterface;
import com.elnovio.pl.persistence.codegen.annotation.InterfaceVisibility;

import entity.Building;
import entity.Clause;
import entity.Contact;
import entity.Cost;
import entity.Coverable;
import entity.Coverage;
import entity.Exclusion;
import entity.PolicyCondition;
import entity.PolicyLocation;
import entity.PolicyNamedInsured;
import entity.PolicyPeriod;
import entity.PolicyPriNamedInsured;
import entity.ScheduledItem;
import entity.Transaction;

import gw.lang.PublishInGosu;
import gw.pl.persistence.core.Key;
import gw.pl.persistence.core.effdate.EffDatedVersionList;

import java.util.Date;
import java.util.List;
import java.util.Set;

import typekey.Jurisdiction;
import typekey.State;

/**
 * Interface (written in Java) to contain any public PolicyLine extension methods.
 */
@PublishInGosu
@EntityInterface(InterfaceVisibility.PUBLIC)
public interface PolicyLineJavaMethods {

  /**
   * Returns an array of the states covered by this line.  By default this will be the same states were added on the policyperiod.
   * Individual lines may override to remove on states or change the code.
   */
  public Jurisdiction[] getCoveredStates();


  /**
   * Returns the clauses for this policy line.
   */
  public Clause[] getAllClauses();

  /**
   * Returns all coverage clauses (both flat and incomplete).
   */
  public Coverage[] getAllCoverages();

  /**
   * Returns all exclusion clauses (both flat and incomplete).
   */
  public Exclusion[] getAllExclusions();

  /**
   * Returns all condition clauses (both flat and incomplete).
   */
  public PolicyCondition[] getAllConditions();

  /**
   * Adds any needed links and performs any per-line needed calculations so that the base data for this line can be relied
   * upon (normalized).
   */
  public void syncComputedValues();

  /**
   * Returns a list of states in which this PolicyLine supports official IDs
   */
  public State[] getOfficialIDStates();

  /**
   * This method is called after the PolicyLine pattern is set on an instance, but before the PolicyLine instance is
   * returned to the client.  Can be used to create and correctly initialize internal fields (such as arrays) that could
   * get out of whack for branches created from the Job Wizard.
   */
  public void initialize();

  /**
   * Returns all @EffDated costs on this policy line.
   */
  public Set<Cost> getCosts();

  /**
   * Returns all @EffectiveDatedFields on cost sub-classes on this policy line.
   */
  public Iterable<EffDatedVersionList> getCostVLs();

  /**
   * Returns all @EffDated transactions on this policy line.
   */
  public Set<Transaction> getTransactions();

  /**
   * Whether or not the policy line supports an easy to do Fast CEED edit.  This allows policy lines to reach into their
   * underlying policy line model and return true/false depending on if there is information that cannot easily be used
   * to perform an easy in-place edit.  In general if this returns false evaluation and selection of the appropriate underwriters
   * will need to be done or the change will need to be auto-quoted.
   * @return if the policy line supports doing an easy in-place edit.
   */
  public boolean canSafelyCEED();


  /**
   * Checks to see if a location is safe to remove and if not returns a message describing why that is not possible.
   *
   * @param pl the target location to be removed
   * @return If it was found to be unsafe to remove this location will contain a string describing why it is not safe to
   * remove.  If it is safe to remove this method will return null.
   */
  public String canSafelyDeleteLocation(PolicyLocation pl);


  /**
   * Checks to see if a named insured is safe to remove and if not returns a message describing why that is not possible.
   *
   * @param insured the target named insured to be removed
   * @return If it was found to be unsafe to remove this location will contain a string describing why it is not safe to
   * remove.  If it is safe to remove this method will return null.
   */
  public String canSafelyDeleteNamedInsured(PolicyNamedInsured insured);

  /**
   * Checks if the contact is safe to remove from the policy, in particular if it is contacts such as insureds that
   * cannot be removed.
   *
   * @param contact The contact to checks
   * @return Error message if it is not safe to remove the contact or null if it is ok to remove the contact from the policy.
   */
  public String canSafelyDeleteExistingContact(Contact contact);

  /**
   * Returns all @EffDated scheduled items on this policy line.
   */
  public List<ScheduledItem> getAllCurrentAndFutureScheduledItems();

  /**
   * Returns whether the policy line is participating in removing unused locations.
   */
  public boolean isUnusedLocationCleanupEnabled();

  /**
   * When removing unused locations the location to be removed is examined to see if it is involved with the appropriate
   * data, and if it is not used the location is removed.  If there is additional data that can be checked that is not available
   * generically this method can be overridden by a given line to perform that check.
   *
   * NOTE: in general if you are overriding this method you will probably also be overriding getLocationsInUseOnOrAfterSliceDate.
   * If you are implementing this method you should first looking at getLocationsInUseOnOrAfterSliceDate() and override that if
   * possible.
   *
   * @deprecated this has been deprecated in favor of getLocationsInUseOnOrAfterSliceDate.
   *
   * @param policyLocation the location to check
   * @return true if the location is used otherwise false.
   */
  @Deprecated
  public boolean checkLocationInUse(PolicyLocation policyLocation);


  /**
   * When removing unused locations a set of all used locations for a given slice date are retrieved and stored cached
   * until the slice date is changed.  This starts out with all generically used locations, and then the various
   * onPrimaryLocationCreation and other methods will add any additional location snapshots to this information.  This
   * method MUST BE OVERRIDDEN TO SUPPORT ANY LINE SPECIFIC cleanup.
   */
  public Set<Key> getLocationsInUseOnOrAfterSliceDate();

  /**
   * Called when the primary location is created on the policy.
   */
  public void onPrimaryLocationCreation(PolicyLocation location);

  /**
   * Called before the given location is deleted.
   */
  public void preLocationDelete(PolicyLocation location);

  /**
   * Checks to see if a building is safe to remove and if not returns a message describing why that is not possible,
   * otherwise null.
   */
  public String canSafelyDeleteBuilding(Building building);

  /**
   * Prorates the bases of this line as a result of a cancellation.
   */
  public void prorateBasesFromCancellation();


  /**
   * If the given primary named insured changes then this method is called to automatically do any needed changes to
   * copy changed data in the primary (and update accordingly after PNI sync).
   */
  public void onPrimaryNamedInsuredChange(PolicyPriNamedInsured primaryNI);

  /**
   * Returns the coverables on this line as an array, in the same array style as the clause
   * accessors above.
   */
  public Coverable[] getAllCoverables();


  /**
   * Called after the given policyPeriod branch is applied to the underlying set of entities in the database.
   */
  public void postApplyChangesFromBranch(PolicyPeriod branchPeriod);

  /**
   * Called post set window. Allows PolicyLine implementations to modify dependent data.
   */
  public void postSetPeriodWindow(Date newPeriodStart, Date newPeriodEnd);


  /**
   * Hook run after a draft branch is created in a new period. It takes no arguments, so an
   * implementation works from this line's own state. It sits alongside postApplyChangesFromBranch
   * and postSetPeriodWindow as a point to adjust dependent data.
   */
  public void postCreateDraftBranchInNewPeriod();


  /**
   * Hook run after a branch is copied into a new policy. Like the other post hooks here, it takes
   * no arguments and returns nothing.
   */
  public void postCopyBranchIntoNewPolicy();


  /**
   * Called right before coverages are loaded from the database.  This is useful in branch scenarios where we are using
   * all oos slice dates and we want to get some field like createSliceDate on the Coverage.coverableTo to be correct for
   * all coverages even if they haven't been materialized yet.
   */
  public void preLoadCoverages();

  /**
   * Called by PolicyLocation.setAddress to allow PolicyLine's to hook in on location address updates to set country
   * specific territory codes.
   */
  public void updateTerritoryCodes(PolicyLocation location);

  /**
   * Used to disable building and unit number shifting.  New lines should return true for this method as
   * slice dates and shifting are no longer supported.
   */
  public boolean usesAllOOSSliceDates();



  /**
   * Returns true for policy lines that are backed by Workers Comp Entities.
   * Same logic as when "pl":"wc7WorkersCompLine" or a subtype. Subtypes should override this method..
   */
  public boolean isWorkersComp();

  /**
   * Whether rating should be parallelized for an individual PolicyLine of this type (for per-risk rating).
   * @return Whether rating should be parallelized for an individual PolicyLine of this type.
   */
  public boolean shouldParallelizeRating();

  /**
   * Whether this line supports the APD Workflow
   * If true, the being means the line's supports the new style of quoting which has a more determinant workflow compared to the traditional
   * underwriter-led quoting activities.
   *
   * It also means the line has been fully aligned with the APD Architecture
   *
   * @return The whether APD mode is enabled.
   */
  public boolean isAPDLine();

}
