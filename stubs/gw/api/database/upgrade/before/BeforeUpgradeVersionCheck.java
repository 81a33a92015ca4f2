// Stand-in for the platform: a check that the database can be upgraded; its problems stop the
// upgrade before any trigger runs.
package gw.api.database.upgrade.before;

import com.elnovio.pl.system.database.upgrade.BeforeUpgradeTable;
import com.elnovio.pl.system.database.upgrade.TypeKeyUpgradeHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BeforeUpgradeVersionCheck {
  private final int _minorVersion;
  private final List<String> _problems = new ArrayList<>();

  protected BeforeUpgradeVersionCheck(int minorVersionWhenTriggerIsApplicable) {
    _minorVersion = minorVersionWhenTriggerIsApplicable;
  }

  public int getApplicableMinorVersion() {
    return _minorVersion;
  }

  public abstract void verifyUpgradability();

  public abstract String getDescription();

  public List<String> getVersionCheckProblems() {
    return _problems;
  }

  protected void addVersionCheckProblem(String problem) {
    _problems.add(problem);
  }

  protected IBeforeUpgradeReadOnlyTable getTable(String name) {
    return new BeforeUpgradeTable(name);
  }

  protected Integer getTypeKeyID(String typeList, String code) {
    return TypeKeyUpgradeHelper.getTypeKeyID(typeList, code);
  }
}
