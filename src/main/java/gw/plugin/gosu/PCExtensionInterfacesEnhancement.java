package gw.plugin.gosu;

import entity.BusinessAutoLine;
import entity.Coverable;
import entity.Modifiable;
import entity.PolicyLine;
import entity.PolicyPeriod;

import java.util.ArrayList;
import java.util.List;

import manifold.internal.runtime.Bootstrap;

/**
 * The extension interfaces of the application's entities, reached from the code that works on them.
 */
public class PCExtensionInterfacesEnhancement {
  private static final PolicyPeriodExtensions POLICY_PERIOD_EXTENSIONS = new PolicyPeriodExtensions();

  static {
    Bootstrap.init();
  }

  public static PolicyPeriodExtensions getIPolicyPeriodExtensions() {
    return POLICY_PERIOD_EXTENSIONS;
  }

  /**
   * The line-specific parts of a policy period.
   */
  public static class PolicyPeriodExtensions {
    /**
     * The modifiable lines of the period and the modifiable coverables of its lines, line by line.
     */
    public Modifiable[] getAllModifiables(PolicyPeriod period) {
      List<Modifiable> result = new ArrayList<>();
      for (PolicyLine line : period.getLines()) {
        if (line instanceof Modifiable) {
          result.add((Modifiable) line);
        }
        for (Coverable coverable : line.getAllCoverables()) {
          if (coverable instanceof Modifiable) {
            result.add((Modifiable) coverable);
          }
        }
      }
      return result.toArray(new Modifiable[0]);
    }

    public boolean doesBusinessAutoLineExist(PolicyPeriod period) {
      return getBusinessAutoLine(period) != null;
    }

    /**
     * The period's business auto line, or null when it has none.
     */
    public BusinessAutoLine getBusinessAutoLine(PolicyPeriod period) {
      for (PolicyLine line : period.getLines()) {
        if (line instanceof BusinessAutoLine) {
          return (BusinessAutoLine) line;
        }
      }
      return null;
    }
  }
}
