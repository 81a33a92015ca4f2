// Stand-in for the platform: the job number plugin.
package gw.plugin.jobnumbergen;

public interface IJobNumberGenPlugin {
}
