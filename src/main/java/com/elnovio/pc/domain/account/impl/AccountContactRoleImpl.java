/*
 * Keeps contact denormalizations on policy periods and policy contact roles in step when an
 * account contact role is pointed at a different account contact, and guards the role's removal,
 * cloning and merging. Insert and update both run one commit hook. When the account contact link
 * has changed, the hook queries for periods and policy contact roles still tied to the original
 * account contact, combines those rows with matching beans in the current bundle, and refreshes
 * each one's denorm. A merge flag, set before commit, lets the period query be narrowed to the two
 * accounts involved when the account plugin asks for it.
 */
package com.elnovio.pc.domain.account.impl;

import com.google.common.collect.Iterables;
import com.elnovio.pc.domain.account.AccountContactRoleInternalMethods;
import com.elnovio.pc.domain.account.AccountContactRolePublicMethods;
import com.elnovio.pc.domain.archiving.impl.ReferenceableImpl;
import com.elnovio.pc.domain.archiving.impl.ReferenceableInternalMethods;
import com.elnovio.pc.system.bundle.BundleUtil;
import com.elnovio.pc.system.internal.InternalMethods;
import com.elnovio.pl.system.bundle.InsertCallback;
import com.elnovio.pl.system.bundle.ReadOnlyBundle;
import com.elnovio.pl.system.bundle.UpdateCallback;
import com.elnovio.pl.system.dependency.PLDependencies;
import com.elnovio.pl.system.entity.proxy.AbstractEditableRetireableBeanProxy;
import com.elnovio.pl.system.locale.DisplayKey;
import com.elnovio.pl.web.controller.UserDisplayableException;

import entity.Account;
import entity.AccountContact;
import entity.AccountContactRole;
import entity.AccountContactRoleReplacement;
import entity.Contact;
import entity.Policy;
import entity.PolicyContactRole;
import entity.PolicyPeriod;
import entity.Referenceable;

import gw.api.database.BooleanExpression;
import gw.api.database.IQueryBeanResult;
import gw.api.database.InOperation;
import gw.api.database.Queries;
import gw.api.database.Query;
import gw.api.database.Relop;
import gw.api.database.Restriction;
import gw.api.database.Table;
import gw.entity.IColumnPropertyInfo;
import gw.entity.IEntityType;
import gw.entity.ILinkPropertyInfo;
import gw.pl.persistence.core.Key;
import gw.plugin.Plugins;
import gw.plugin.account.IAccountPlugin;
import gw.plugin.contact.IAccountContactRolePlugin;
import gw.util.Predicate;

import java.util.Arrays;
import java.util.Collection;

import javax.annotation.Nullable;

public class AccountContactRoleImpl extends AbstractEditableRetireableBeanProxy implements InsertCallback, UpdateCallback, AccountContactRolePublicMethods, ReferenceableInternalMethods, AccountContactRoleInternalMethods {
  /**
   * Handles reference recording and reference merging for the same owner bean; built once in the
   * constructor.
   */
  private final ReferenceableImpl _referenceableDelegate;
  /**
   * Read only when building the period query; nothing here resets it, so once set it stays on for
   * the life of this object.
   */
  private boolean _isAccountMergeContext = false;

  public AccountContactRoleImpl(AccountContactRole owner) {
    super(owner);
    _referenceableDelegate = new ReferenceableImpl(owner);
  }

  @Override
  protected AccountContactRole getOwner() {
    return (AccountContactRole) super.getOwner();
  }

  /**
   * Insert and update share beforeCommit, so both refresh denorms in the same way.
   */
  public void beforeInsert() {
    beforeCommit();
  }

  public void beforeUpdate() {
    beforeCommit();
  }

  public void setAccountMergeContext() {
    _isAccountMergeContext = true;
  }

  /**
   * Periods are refreshed before policy contact roles; each step does nothing unless the account
   * contact field changed in this bundle.
   */
  private void beforeCommit() {
    updatePolicyPeriodContactDenorms();
    updatePolicyContactRoleContactDenorm();
  }

  private void updatePolicyPeriodContactDenorms() {
    if (isFieldChanged(AccountContactRole.ACCOUNTCONTACT_PROP.get())) {
      for (PolicyPeriod period : getPeriodsReferencingOriginalAccountContactFromDBAndBundle()) {
        // Archived periods are handed the current account contact's contact directly, while live
        // periods recompute their own denorms.
        if (period.isArchived()) {
          period.updateContactDenormsWhenArchived(getAccountContact().getContact());
        } else {
          period.updateContactDenorms();
        }
      }
    }
  }

  /**
   * Database rows alone can miss uncommitted changes, so bundle beans are also tested with the
   * predicate and combined with the query results.
   */
  private Collection<PolicyPeriod> getPeriodsReferencingOriginalAccountContactFromDBAndBundle() {
    Query<PolicyPeriod> query = getPeriodsReferencingOriginalAccountContactQuery();
    Predicate<PolicyPeriod> findAllMatchingPolicyPeriods = (PolicyPeriod period) -> {
      // Tests the slice at the period's edit effective date; a period with no primary named
      // insured there is excluded.
      period = period.getSlice(period.getEditEffectiveDate());
      PolicyContactRole pcr = period.getPrimaryNamedInsured();
      return pcr != null && InternalMethods.internal(pcr).getAccountContactRoleID().equals(getID());
    };
    return BundleUtil.getKeyableBeansFromDBAndBundle(query, findAllMatchingPolicyPeriods, getBundle(), PolicyPeriod.TYPE.get());
  }

  /**
   * Matches periods whose primary named insured contact denorm is the contact of the original
   * account contact, by a subselect on contact ID joined through the account contact's contact
   * link.
   */
  private Query<PolicyPeriod> getPeriodsReferencingOriginalAccountContactQuery() {
    Key originalAccountContact = (Key) getOriginalValue(AccountContactRole.ACCOUNTCONTACT_PROP.get());
    // With no original account contact, for example on a fresh insert, a forced-empty query is
    // returned, so nothing is refreshed.
    if (originalAccountContact == null) {
      Query<PolicyPeriod> emptyQuery = Queries.createQuery(PolicyPeriod.TYPE.get());
      emptyQuery.forceEmpty();
      return emptyQuery;
    }
    Query<PolicyPeriod> query = Queries.createQuery(PolicyPeriod.TYPE.get());
    Table<PolicyPeriod> contactTable = query.subselect(PolicyPeriod.PNICONTACTDENORM_PROP.get(), gw.api.database.InOperation.CompareIn, Contact.ID_PROP.get());
    Table<PolicyPeriod> accountContactTable = contactTable.join((ILinkPropertyInfo) AccountContact.CONTACT_PROP.get());
    accountContactTable.compare(AccountContact.ID_PROP.get(), Relop.Equals, originalAccountContact);

    // Batch query limiters by account, only done during account merge when specified by plugin
    IAccountPlugin plugin = Plugins.get(IAccountPlugin.class);
    if (originalAccountContact != null) {
      AccountContact origAccountContact = ReadOnlyBundle.getSharedInstance().loadBean(originalAccountContact);
      // All five conditions must hold; outside an account merge, or if the plugin declines,
      // periods are searched across all accounts.
      if (origAccountContact != null && origAccountContact.getAccount() != null && _isAccountMergeContext && plugin != null && plugin.accountContactRoleDenormOptimization()) {
        // Both the original and the current account are kept, so periods under either one still
        // match.
        Collection<Account> accounts = Arrays.asList(origAccountContact.getAccount(), getAccountContact().getAccount());
        Table<PolicyPeriod> policyTable = query.subselect(PolicyPeriod.POLICY_PROP.get(), InOperation.CompareIn, Policy.ID_PROP.get());
        policyTable.compareIn(Policy.ACCOUNT_PROP.get(), accounts);
      }
    }
    return query;
  }

  /**
   * Archived branches are skipped; locked branches are denormalized on the unsliced role, others
   * on the slice at the role's own effective date.
   */
  private void updatePolicyContactRoleContactDenorm() {
    if (isFieldChanged(AccountContactRole.ACCOUNTCONTACT_PROP.get())) {
      for (PolicyContactRole pcr : getPolicyContactRolesReferencingOriginalAccountContactFromDBAndBundle()) {
        if (!pcr.getBranch().isArchived()) {
          if (InternalMethods.internal(pcr.getBranch()).isLocked()) {
            // If the branch is locked, use the nonslice version
            pcr = pcr.getUnsliced();
          } else {
            pcr = pcr.getSlice(pcr.getEffectiveDate());
          }
          InternalMethods.asPolicyContactRoleInternal(pcr).denormalizeContact();
        }
      }
    }
  }

  private Collection<PolicyContactRole> getPolicyContactRolesReferencingOriginalAccountContactFromDBAndBundle() {
    Query<PolicyContactRole> query = getPolicyContactRolesReferencingOriginalAccountContactQuery();
    // A bundle role counts only if it points to this role's ID and is effective on its own
    // effective date.
    Predicate<PolicyContactRole> findAllMatchingPolicyContactRoles = (PolicyContactRole pcr) -> InternalMethods.internal(pcr).getAccountContactRoleID().equals(getID()) && pcr.isEffective(pcr.getEffectiveDate());
    return BundleUtil.getKeyableBeansFromDBAndBundle(query, findAllMatchingPolicyContactRoles, getBundle(), PolicyContactRole.TYPE.get());
  }

  private Query<PolicyContactRole> getPolicyContactRolesReferencingOriginalAccountContactQuery() {
    Key originalAccountContact = (Key) getOriginalValue(AccountContactRole.ACCOUNTCONTACT_PROP.get());
    if (originalAccountContact == null) {
      Query<PolicyContactRole> emptyQuery = Queries.createQuery(PolicyContactRole.TYPE.get());
      emptyQuery.forceEmpty();
      return emptyQuery;
    }
    // Restrict to PolicyContactRoles which reference the account contact role
    IEntityType pcrType = PolicyContactRole.TYPE.get();
    IColumnPropertyInfo effectiveDateColumn = (IColumnPropertyInfo) PolicyContactRole.EFFECTIVEDATE_DYNPROP.get(pcrType);
    IColumnPropertyInfo expirationDateColumn = (IColumnPropertyInfo) PolicyContactRole.EXPIRATIONDATE_DYNPROP.get(pcrType);
    Query<PolicyContactRole> query = Queries.createQuery(PolicyContactRole.TYPE.get());
    // The inner compares are combined with OR and then ANDed with the owner match, so a role is
    // kept if its effective and expiration dates differ or either is null; a row whose two dates
    // are equal is excluded.
    Restriction<PolicyContactRole> restriction = query.compare(PolicyContactRole.ACCOUNTCONTACTROLE_PROP.get(), Relop.Equals, getOwner())
      .or(restr -> restr.compare(effectiveDateColumn, Relop.NotEquals, expirationDateColumn)
        .compare(effectiveDateColumn, Relop.Equals, null)
        .compare(expirationDateColumn, Relop.Equals, null));
    // Joins the role's contact denorm to the account contact's contact link, so only roles whose
    // denormalized contact belongs to the original account contact match.
    Table<PolicyContactRole> accountContactTable = restriction.join(PolicyContactRole.CONTACTDENORM_PROP.get(), AccountContact.CONTACT_PROP.get());
    accountContactTable.compare(AccountContact.ID_PROP.get(), Relop.Equals, originalAccountContact);

    return query;
  }

  /**
   * Checks run from cheapest to costliest: a temporary role is always removable, a referenced one
   * never is, then the bundle and finally the database are searched for roles that use it.
   */
  public boolean canRemove() {
    if (isTemporary()) {
      return true;
    }
    if (isReferenced()) {
      return false;
    }
    // Catches policy contact roles added or changed in this bundle that the database does not yet
    // show.
    for (Object untypedPCR : getBundle().getBeansByRootType(PolicyContactRole.TYPE.get())) {
      PolicyContactRole pcr = (PolicyContactRole) untypedPCR;
      if (pcr.getAccountContactRole().equals(getOwner())) {
        return false;
      }
    }
    // Same date filter as the denorm query: roles whose effective and expiration dates are equal
    // are ignored.
    IQueryBeanResult<PolicyContactRole> pcrResults = Queries.createQuery(PolicyContactRole.TYPE.get())
      .compare(PolicyContactRole.ACCOUNTCONTACTROLE_PROP.get(), Relop.Equals, getID())
      .or(new BooleanExpression<PolicyContactRole>() {
        @Override
        public void execute(Restriction<PolicyContactRole> restr) {
          restr.compare(PolicyContactRole.EFFECTIVEDATE_PROP.get(), Relop.NotEquals, PolicyContactRole.EXPIRATIONDATE_PROP.get())
            .compare(PolicyContactRole.EFFECTIVEDATE_PROP.get(), Relop.Equals, null)
            .compare(PolicyContactRole.EXPIRATIONDATE_PROP.get(), Relop.Equals, null);
        }
      }).select();
    // getCountLimitedBy(1) only tests whether any row exists; with rows present, removal is
    // allowed only when none of them prohibits it.
    return pcrResults.getCountLimitedBy(1) == 0 || !anyDBPolicyContactRolesProhibitRemove(pcrResults);
  }

  /**
   * A database role blocks removal when it is not loaded in the bundle, since it is then
   * unchanged; a loaded role's decision rests on the account contact role ID of its bundle copy
   * and on whether the bundle marks it for delete.
   */
  private boolean anyDBPolicyContactRolesProhibitRemove(IQueryBeanResult<PolicyContactRole> pcrResults) {
    return Iterables.any(pcrResults, new com.google.common.base.Predicate<PolicyContactRole>() {
      @Override
      public boolean apply(@Nullable final PolicyContactRole policyContactRole) {
        PolicyContactRole bundlePCR = (PolicyContactRole) com.elnovio.pl.system.internal.InternalMethods.asBundleInternal(getBundle()).getBeanInBundle(policyContactRole.getID());
        return bundlePCR == null
          || (InternalMethods.internal(bundlePCR).getAccountContactRoleID() == AccountContactRoleImpl.this.getID()
            && !com.elnovio.pl.system.internal.InternalMethods.asBundleInternal(AccountContactRoleImpl.this.getBundle()).isForDelete(policyContactRole.getID()));
      }
    });
  }

  @Override
  public void removed() {
    // The error names the role's type display name and the account contact's display name.
    if (!canRemove()) {
      throw new UserDisplayableException(new DisplayKey("Java.Error.Account.CannotRemoveContact"), new Object[]{getIntrinsicType().getTypeInfo().getDisplayName(), getAccountContact().getDisplayName()});
    } else {
      super.removed();
    }
  }

  public AccountContactRole cloneAccountContactRole() {
    // The copy lives in this role's bundle and is marked unreferenced, so canRemove does not block
    // it on the reference check; the plugin then copies extension data onto it.
    AccountContactRole accountContactRoleClone = (AccountContactRole) createNewBeanFromData(getBundle(), false);
    InternalMethods.internal(accountContactRoleClone).setReferenced(false);
    IAccountContactRolePlugin plugin = PLDependencies.getPluginConfig().getPlugin(IAccountContactRolePlugin.class);
    plugin.cloneExtensions(getOwner(), accountContactRoleClone);
    return accountContactRoleClone;
  }

  @Override
  public void mergeReferenceWith(Referenceable merger) {
    // The delegate runs first, so a merger of the wrong type is rejected only after references
    // were merged.
    _referenceableDelegate.mergeReferenceWith(merger);
    if (merger instanceof AccountContactRole) {
      createMergeReplacement(AccountContactRole.class.cast(merger));
    } else {
      throw new IllegalArgumentException("Cannot mergeReference to an AccountContactRole with bean: " + merger + " of type: " + merger.getIntrinsicType());
    }
  }

  private void createMergeReplacement(AccountContactRole merged) {
    // Carries over the merged role's earlier replacements before adding one for the merged role
    // itself; if it had replaced two roles, this role gains three replacements.
    for (AccountContactRoleReplacement oldReplacement : merged.getReplaces()) {
      addToReplaces(oldReplacement);
    }
    AccountContactRoleReplacement replacement = (AccountContactRoleReplacement) getBundle().newBeanInstance(AccountContactRoleReplacement.TYPE.get());
    replacement.setMergedPublicID(merged.getPublicID());
    addToReplaces(replacement);
  }

  protected final AccountContact getAccountContact() {
    return this.getOwner().getAccountContact();
  }

  private void addToReplaces(AccountContactRoleReplacement element) {
    InternalMethods.internal(getOwner()).addToReplaces(element);
  }

  public void recordReference() {
    _referenceableDelegate.recordReference();
  }

  /**
   * Boxed result; canRemove unboxes it in its if test.
   */
  private Boolean isReferenced() {
    return getOwner().isReferenced();
  }
}
