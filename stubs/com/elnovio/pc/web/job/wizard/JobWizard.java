// Stand-in for the platform: the job wizard.
package com.elnovio.pc.web.job.wizard;

public class JobWizard {
}
