// Stand-in for the platform: generated entity Policy.
package entity;

public class Policy extends KeyableBean implements EventAware {
  public static final gw.entity.EntityTypeRef<Policy> TYPE = new gw.entity.EntityTypeRef<>(Policy.class);

  public static final gw.entity.PropertyRef ID_PROP = new gw.entity.PropertyRef(Policy.class, "ID");

  public Policy() {
    super();
  }

  public Policy(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public Policy(KeyableBean owner) {
    super(owner);
  }

  public boolean isDoNotDestroy() {
    return Boolean.TRUE.equals(getFieldValue("DoNotDestroy"));
  }

  public void setDoNotDestroy(Boolean value) {
    setFieldValue("DoNotDestroy", value);
  }

  public Job[] getJobs() {
    return getArray(Job.class, "Policy");
  }

  public PolicyPeriod[] getPeriods() {
    return getArray(PolicyPeriod.class, "Policy");
  }

  /** The edit effective dates of the bound periods of the policy. */
  public java.util.Date[] getBoundEditEffectiveDates() {
    java.util.List<java.util.Date> dates = new java.util.ArrayList<>();
    for (PolicyPeriod p : getPeriods()) {
      if (p.getStatus() == typekey.PolicyPeriodStatus.TC_BOUND) {
        dates.add(p.getEditEffectiveDate());
      }
    }
    return dates.toArray(new java.util.Date[0]);
  }

  public PolicyTerm[] getPolicyTerms() {
    return getArray(PolicyTerm.class, "Policy");
  }

  public static final gw.entity.PropertyRef ACCOUNT_PROP = new gw.entity.PropertyRef(Policy.class, "Account");

  public static final gw.entity.PropertyRef MOVEDPOLICYSOURCEACCOUNT_PROP = new gw.entity.PropertyRef(Policy.class, "MovedPolicySourceAccount");

  public Account getAccount() {
    return (Account) getFieldValue("Account");
  }

  public void setAccount(Account value) {
    setFieldValue("Account", value);
  }

  public Account getMovedPolicySourceAccount() {
    return (Account) getFieldValue("MovedPolicySourceAccount");
  }

  public void setMovedPolicySourceAccount(Account value) {
    setFieldValue("MovedPolicySourceAccount", value);
  }

  public Boolean getFrozen() {
    return (Boolean) getFieldValue("Frozen");
  }

  public boolean isFrozen() {
    return Boolean.TRUE.equals(getFieldValue("Frozen"));
  }

  public void setFrozen(Boolean value) {
    setFieldValue("Frozen", value);
  }

  public FrozenSet getFrozenSet() {
    return (FrozenSet) getFieldValue("FrozenSet");
  }

  public void setFrozenSet(FrozenSet value) {
    setFieldValue("FrozenSet", value);
  }

  public static final gw.entity.PropertyRef PRODUCERCODEOFSERVICE_PROP = new gw.entity.PropertyRef(Policy.class, "ProducerCodeOfService");

  public ProducerCode getProducerCodeOfService() {
    return (ProducerCode) getFieldValue("ProducerCodeOfService");
  }

  public void setProducerCodeOfService(ProducerCode value) {
    setFieldValue("ProducerCodeOfService", value);
  }

  public APDProduct getAPDProduct() {
    return (APDProduct) getFieldValue("APDProduct");
  }

  public void setAPDProduct(APDProduct value) {
    setFieldValue("APDProduct", value);
  }

  public String getProductCode() {
    return (String) getFieldValue("ProductCode");
  }

  public void setProductCode(String value) {
    setFieldValue("ProductCode", value);
  }

  /** The product of the loaded product model that the policy's product code names. */
  public gw.api.productmodel.Product getProduct() {
    return getProductCode() == null ? null : gw.api.productmodel.ProductLookup.getByCodeIdentifier(getProductCode());
  }
}
