/*
 * Keeps the current user's recent jobs and policies in a SessionItemSet and persists them to the
 * user's last-policies preference as one string. Entries are written most recent first as prefix
 * ':' data and joined with '|'. Loading parses them from the last entry back to the first, then
 * saves once to rewrite the stored order and size. The capacity is the user's preference when it
 * is positive, and the config parameter otherwise.
 */
package com.elnovio.pc.web.controller;

import com.elnovio.pl.system.logging.PLLoggerCategory;

import entity.Job;
import entity.PolicyPeriod;

import gw.api.system.PCConfigParameters;
import gw.api.util.ArrayUtil;
import gw.api.web.userpreference.UserPreferencesOfCurrentUser;

import java.util.Iterator;
import java.util.Optional;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Represents a list of policies or jobs.
 */
public class PolicyAndJobList {

  /**
   * Parsing splits only at the first ':', so item data may itself contain ':'.
   */
  private static final char CLASSNAME_SUFFIX = ':';

  /**
   * The short class names are the stored type prefixes. Renaming either class would make entries
   * saved earlier load as an unknown type.
   */
  private static final String JOB_ITEM_CLASSNAME = ClassUtils.getShortClassName(JobSessionItem.class);
  private static final String POLICY_ITEM_CLASSNAME = ClassUtils.getShortClassName(PolicyFileSessionItem.class);
  private final SessionItemSet _items;

  public static final int MAXIMUM_RECENT_POLICIES_AND_JOBS = 10;

  /**
   * CTOR
   */
  public PolicyAndJobList() {
    // The capacity is read once, so changing the preference later does not resize an existing
    // list. _items must exist before loadList runs.
    _items = new SessionItemSet(getMaxRecentPoliciesAndJobs());
    loadList();
  }


  public Iterator<SessionItem> iterator() {
    return _items.getMostRecentIterator();
  }

  public SessionItem[] getItems() {
    return ArrayUtil.reverse(_items.toArray());
  }
  public SessionItem getMostRecentItem()
  {
    return _items.getMostRecentItem();
  }

  /**
   * Adds the job to the list.
   */
  public void add(Job job) {
    add(createJobSessionItem(job));
  }

  @NotNull
  protected JobSessionItem createJobSessionItem(Job job) {
    return new JobSessionItem(job);
  }

  /**
   * Adds the policy to the list
   */
  public void add(PolicyPeriod policyPeriod) {
    add(createPolicySessionItem(policyPeriod));
  }

  @NotNull
  protected PolicyFileSessionItem createPolicySessionItem(PolicyPeriod policyPeriod) {
    return new PolicyFileSessionItem(policyPeriod);
  }

  /**
   * Every public add persists at once, though saveList skips the commit when the string is
   * unchanged.
   */
  public void add(SessionItem sessionItem) {
    _items.add(sessionItem);
    saveList();
  }

  /**
   * Used while loading so each parsed entry does not trigger a save. loadList saves once at the
   * end.
   */
  void addNoSave(SessionItem sessionItem) {
    _items.add(sessionItem);
  }

  /**
   * Does not save, so the stored preference keeps its old entries until the next saveList.
   */
  public void clear() {
    _items.clear();
  }

  public int size() {
    return _items.size();
  }

  public static int getMaxRecentPoliciesAndJobs() {
    UserPreferencesOfCurrentUser userPreferences = new UserPreferencesOfCurrentUser();

    // If the user has configured the user preference, 'Maximum recent policies and Jobs', use that
    // value instead of the admin config value for number of recent policies and Jobs.
    Integer maxPolicies = userPreferences.getMaxRecentPoliciesAndJobs();
    // A preference of 5 gives 5. A preference that is null, 0 or -3 falls back to the config
    // value.
    return (maxPolicies != null && maxPolicies.intValue() > 0) ? maxPolicies :
        PCConfigParameters.MaxRecentPoliciesAndJobs.getValue();
  }

  protected void saveList() {
    StringBuilder listItems = new StringBuilder();
    // Builds, for example, "JobSessionItem:a|PolicyFileSessionItem:b" with the most recent item
    // first. The '|' goes only before the second and later entries.
    for (Iterator iterator = _items.getMostRecentIterator(); iterator.hasNext();) {
      SessionItem sessionItem = (SessionItem)iterator.next();
      if (listItems.length() > 0) {
        listItems.append('|');
      }
      listItems.append(createItemPrefix(sessionItem));
      // CLASSNAME_SUFFIX is used to split the items into item type and item data
      listItems.append(CLASSNAME_SUFFIX);
      // Loading splits on '|', so serialized data containing '|' would come back as separate
      // entries.
      listItems.append(sessionItem.serialize());

    }

    UserPreferencesOfCurrentUser userPreferences = new UserPreferencesOfCurrentUser();
    // StringUtils.equals treats two nulls as equal. An empty list with a null stored value still
    // commits the empty string.
    if(!StringUtils.equals(listItems.toString(), userPreferences.getLastPolicies()))
    {
      userPreferences.setLastPolicies(listItems.toString());
      userPreferences.commitUserPreferences();
    }
  }

  protected void loadList() {
    UserPreferencesOfCurrentUser userPreferences = new UserPreferencesOfCurrentUser();
    // split gives null for a null preference, which returns without saving. Adjacent '|' yield no
    // empty entries.
    String[] itemEntries = StringUtils.split(userPreferences.getLastPolicies(), '|');
    if (itemEntries == null) {
      return;
    }

    // Entries that fail to parse are logged and dropped, and the saveList that follows writes back
    // only the entries that loaded.
    addToListNoSave(itemEntries);

    //Update the list and make sure the store order is kept, and the size is correct
    saveList();
  }

  private void addToListNoSave(String[] itemEntries) {
    // Storage is most recent first, so walking backwards adds the most recent entry last.
    for (int i = itemEntries.length - 1; i >= 0 ; i--) {
      String currentEntry = itemEntries[i];
      int index = currentEntry.indexOf(CLASSNAME_SUFFIX);
      // An entry with no ':' is logged and skipped, and the rest still load.
      if (index == -1) {
        PLLoggerCategory.UI.error("PolicyAndJobList.loadList() invalid item string: " + currentEntry);
      } else {
        String itemClassName = currentEntry.substring(0, index);
        String itemInfo = currentEntry.substring(index + 1);
        // An empty Optional comes from an unknown prefix or a failed constructor. In the
        // failed-constructor case the entry is logged twice.
        Optional<SessionItem> sessionItemForClass = getSessionItemForClass(itemClassName, itemInfo);
        if(sessionItemForClass.isPresent()){
          this.addNoSave(sessionItemForClass.get());
        }
        else{
          PLLoggerCategory.UI.error("PolicyAndJobList.loadList() unknown item type: " + currentEntry);
        }
      }
    }
  }

  private Optional<SessionItem> getSessionItemForClass(String itemClassName, String itemInfo) {
    SessionItem parsedItem = null;
    // Constructor exceptions are caught so one bad entry cannot stop the whole load.
    if (JOB_ITEM_CLASSNAME.equals(itemClassName)) {
      try {
        parsedItem = createJobSessionItem(itemInfo);
      } catch (Exception e) {
        PLLoggerCategory.UI.error("PolicyAndJobList.loadList() cannot load job " + itemInfo, e);
      }
    } else if (POLICY_ITEM_CLASSNAME.equals(itemClassName)) {
      try {
        parsedItem = createPolicyFileSessionItem(itemInfo);
      } catch (Exception e) {
        PLLoggerCategory.UI.error("PolicyAndJobList.loadList() cannot load policy " + itemInfo, e);
      }
    }
    return Optional.ofNullable(parsedItem);
  }

  /**
   * Overridable factory used only when loading. Its counterpart for new jobs takes a Job.
   */
  @NotNull
  protected SessionItem createJobSessionItem(String itemInfo) {
    return new JobSessionItem(itemInfo);
  }

  @NotNull
  protected SessionItem createPolicyFileSessionItem(String itemInfo) throws Exception {
    return new PolicyFileSessionItem(itemInfo);
  }

  /**
   * Subclasses match through instanceof and are written with the base prefix, so on load they are
   * rebuilt through the overridable String factories. Any other SessionItem type makes saveList
   * throw.
   */
  private String createItemPrefix(SessionItem sessionItem) {
    if(sessionItem instanceof JobSessionItem){
      return JOB_ITEM_CLASSNAME;
    }
    else if( sessionItem instanceof  PolicyFileSessionItem){
      return POLICY_ITEM_CLASSNAME;
    }
    else{
      throw new RuntimeException("PolicyAndJobList.loadList() unknown item type: " + sessionItem.getClass());
    }
  }
}
