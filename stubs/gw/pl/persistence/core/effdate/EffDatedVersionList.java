// Stand-in for the platform: the versions of one effective-dated row.
package gw.pl.persistence.core.effdate;

public interface EffDatedVersionList {
}
