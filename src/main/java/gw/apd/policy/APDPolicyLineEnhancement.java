/*
 * Adds involved-party contact roles to a policy line's branch and checks the branch for the manual
 * line. Adding a role for a contact first scans the branch's contact roles with ContactRoleMatcher
 * and throws if that contact already holds an involved-party role. Otherwise it adds the role.
 * Adding by contact type first creates an account contact of that type with the involved-party
 * account role, then goes through the same duplicate check and add.
 */
package gw.apd.policy;

import entity.APDPolicyInvolvedParty;
import entity.AccountContact;
import entity.Contact;
import entity.Policy;
import entity.PolicyContactRole;
import entity.PolicyLine;
import entity.PolicyPeriod;

import gw.api.locale.DisplayKey;
import gw.api.productmodel.PolicyLinePatternLookup;
import gw.api.util.DisplayableException;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.function.Function1;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;

import manifold.internal.runtime.Bootstrap;

import typekey.AccountContactRole;
import typekey.ContactType;

public class APDPolicyLineEnhancement {
  private static PolicyLine ENHANCED$TYPE;

  static {
    Bootstrap.init();
  }

  /**
   * Only roles of the involved-party subtype can match. A role of another subtype for the same
   * contact is ignored, so the contact may still be added.
   */
  public static class ContactRoleMatcher extends Function1 {

    private final Contact[] contact;

    static {
      Bootstrap.init();
    }

    public ContactRoleMatcher(Contact[] contact) {
      super();
      this.contact = contact;
    }

    @Override
    public final Object invoke(Object o) {
      PolicyContactRole cr = (PolicyContactRole) o;
      typekey.PolicyContactRole subtype = cr == null ? null : cr.getSubtype();
      typekey.PolicyContactRole involvedParty = typekey.PolicyContactRole.TC_APDPOLICYINVOLVEDPARTY;
      if (subtype == involvedParty || subtype != null && involvedParty != null && ((Object) subtype).equals(involvedParty)) {
        entity.AccountContactRole accountContactRole = cr == null ? null : cr.getAccountContactRole();
        AccountContact accountContact = accountContactRole == null ? null : accountContactRole.getAccountContact();
        Contact roleContact = accountContact == null ? null : accountContact.getContact();
        Contact target = this.contact[0];
        // The contact is reached through the role's account contact role and its account contact,
        // and any missing link yields null.
        return roleContact == target || roleContact != null && target != null && ((Object) roleContact).equals(target);
      }
      return false;
    }
  }

  private static IType policyContactRoleType() {
    return TypeSystem.getByFullName("entity.PolicyContactRole", "_default_");
  }

  public static APDPolicyInvolvedParty addNewAPDPolicyInvolvedPartyForContact(PolicyLine $this, Contact contact) {
    final Contact[] contactHolder = new Contact[] {
        contact
    };
    PolicyPeriod branch = $this == null ? null : $this.getBranch();
    PolicyContactRole[] roles = branch == null ? null : branch.getPolicyContactRoles();
    // Scans every contact role on the branch, not only those tied to this line.
    Boolean exists = CoreArrayEnhancement.hasMatch(roles,
        new LazyTypeResolver(APDPolicyLineEnhancement::policyContactRoleType), new ContactRoleMatcher(contactHolder));
    if (exists == null ? false : exists.booleanValue()) {
      // Thrown before anything is added, so a repeated call for the same contact leaves the branch
      // unchanged. The contact is passed as the message argument.
      throw new DisplayableException(DisplayKey.get("Web.InvolvedParty.Error.AlreadyExists", contactHolder[0]));
    }
    // The new role is created on the branch with the involved-party subtype, and the result is
    // cast to APDPolicyInvolvedParty.
    return (APDPolicyInvolvedParty) ($this == null ? null : $this.getBranch())
        .addNewPolicyContactRoleForContact(contactHolder[0], typekey.PolicyContactRole.TC_APDPOLICYINVOLVEDPARTY);
  }

  public static APDPolicyInvolvedParty addNewAPDPolicyInvolvedPartyOfContactType(PolicyLine $this, ContactType contactType) {
    PolicyPeriod branch = $this == null ? null : $this.getBranch();
    Policy policy = branch == null ? null : branch.getPolicy();
    // Creates a fresh account contact of the requested type on the policy's account.
    final AccountContact acctContact = (policy == null ? null : policy.getAccount())
        .addNewAccountContactOfType(contactType);
    // The account-level role is added before the policy-level role is created from the same
    // contact.
    acctContact.addNewRole(AccountContactRole.TC_APDINVOLVEDPARTY);
    return addNewAPDPolicyInvolvedPartyForContact($this, acctContact.getContact());
  }

  public static boolean isIsVisualizedLine(PolicyLine $this) {
    // True when the branch has a line for the pattern looked up by public ID "ManualLine".
    return ($this == null ? null : $this.getBranch())
        .getLineExists(PolicyLinePatternLookup.getByPublicID("ManualLine"));
  }
}
