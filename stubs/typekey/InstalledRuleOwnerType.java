// Stand-in for the platform: generated typelist InstalledRuleOwnerType.
package typekey;

public final class InstalledRuleOwnerType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<InstalledRuleOwnerType> TYPE = new gw.entity.TypeListRef<>(InstalledRuleOwnerType.class);

  public static final InstalledRuleOwnerType TC_RISKOBJECTPROPERTY = new InstalledRuleOwnerType("RiskObjectProperty", "RiskObjectProperty", 10, false);

  public static final InstalledRuleOwnerType TC_RISKOBJECTTYPEKEY = new InstalledRuleOwnerType("RiskObjectTypekey", "RiskObjectTypekey", 20, false);

  public static final InstalledRuleOwnerType TC_CLAUSE = new InstalledRuleOwnerType("Clause", "Clause", 30, false);

  public static final InstalledRuleOwnerType TC_CLAUSETERM = new InstalledRuleOwnerType("ClauseTerm", "ClauseTerm", 40, false);

  public static final InstalledRuleOwnerType TC_TERMTYPEKEY = new InstalledRuleOwnerType("TermTypekey", "TermTypekey", 50, false);

  public static final InstalledRuleOwnerType TC_TERMOPTIONCHOICE = new InstalledRuleOwnerType("TermOptionChoice", "TermOptionChoice", 60, false);

  public static final InstalledRuleOwnerType TC_TERMPACKAGECHOICE = new InstalledRuleOwnerType("TermPackageChoice", "TermPackageChoice", 70, false);

  private InstalledRuleOwnerType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
