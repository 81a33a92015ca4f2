// Stand-in for the platform: puts a version check in a trigger list; it changes nothing itself.
package gw.api.database.upgrade.before;

public class BeforeUpgradeVersionCheckWrapper extends BeforeUpgradeVersionTrigger {
  private final BeforeUpgradeVersionCheck _check;

  public BeforeUpgradeVersionCheckWrapper(BeforeUpgradeVersionCheck check) {
    super(check.getApplicableMinorVersion());
    _check = check;
  }

  @Override
  public void execute() {
  }

  @Override
  public String getDescription() {
    return _check.getDescription();
  }

  @Override
  public boolean hasVersionCheck() {
    return true;
  }

  @Override
  public BeforeUpgradeVersionCheck createVersionCheck() {
    return _check;
  }
}
