// Stand-in for the platform: the version controller of the business rules.
package gw.pc.bizrules;

public class PCBizRulesVersionControllerImpl {
}
