// Stand-in for the platform: helps the job wizard.
package gw.api.web.job;

public class JobWizardHelper {
}
