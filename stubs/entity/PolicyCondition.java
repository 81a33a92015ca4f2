// Stand-in for the platform: generated entity interface PolicyCondition, a kind of clause.
package entity;

public interface PolicyCondition extends Clause {
  gw.entity.EntityTypeRef<PolicyCondition> TYPE = new gw.entity.EntityTypeRef<>(PolicyCondition.class);
}
