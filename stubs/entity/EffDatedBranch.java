// Stand-in for the platform: generated entity interface EffDatedBranch.
package entity;

public interface EffDatedBranch {
  java.util.Date getEditEffectiveDate();

  void setEditEffectiveDate(java.util.Date value);
}
